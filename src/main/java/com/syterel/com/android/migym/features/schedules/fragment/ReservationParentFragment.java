/*
 * Runs the reservation flow's shared screen logic: it holds the selected gym, event and gym
 * config, and subclasses call init() to load them together with the theme colours. The first time
 * the view is created, goToNextScreen reads the entry flags and puts a login, bookings list or
 * class details fragment into R.id.reservation_frame, adding each to the back stack. The five
 * flags go into onSaveInstanceState and are read back before any screen is chosen, so a recreated
 * fragment keeps its flow. Other helpers add the event to the calendar, render HTML text, build
 * the toolbar title, check booking windows, record a new booking status and return to the schedule
 * or favorites list.
 */
package com.syterel.com.android.migym.features.schedules.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.syterel.com.android.migym.constants.GymConstants;
import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.data.room.entity.Event;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.features.base.activities.BaseSherlockActivity;
import com.syterel.com.android.migym.features.favorites.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.features.mybooking.fragment.BookingsFragment;
import com.syterel.com.android.migym.features.schedules.activities.SchedulesActivity;
import com.syterel.com.android.migym.features.schedules.controller.ScheduleController;
import com.syterel.com.android.migym.util.alertdialog.AlertDialogController;
import com.syterel.com.android.migym.util.datetime.CalenderEvents;
import com.syterel.com.android.migym.util.miscellaneous.Utilities;
import com.syterel.com.android.migym.util.socialmedia.SocialShareImplementation;
import com.syterel.com.android.migym.util.toolbar.controller.ToolbarController;
import com.syterel.com.migym.memberme.R;
import com.google.android.material.appbar.AppBarLayout;

public class ReservationParentFragment extends Fragment {

    /**
     * Filled by init(). The event can be rebuilt after recreation because getSelectedEvent stores
     * its unique id in preferences.
     */
    protected Gym selectedGym;
    protected Event selectedEvent;
    protected GymConfig gymConfig;
    View currentPageView;
    protected int appTextColor;
    View toolbarView;

    /**
     * Action codes use 0 to 6, and the two state codes 110 and 111 lie outside that range.
     */
    static final int TAG_BOOK = 0;
    static final int TAG_CANCEL_BOOKING = 1;
    static final int TAG_ADD_TO_WAIT_LIST = 2;
    static final int TAG_LOGIN = 3;
    static final int TAG_NO_CLICKABLE_ACTION = 4;
    static final int TAG_REMOVE_FROM_WAIT_LIST = 5;
    static final int TAG_DONE = 6;

    static final int TAG_CURRENT_STATE_SELECTED = 110;
    static final int TAG_CURRENT_STATE_UNSELECTED = 111;

    /**
     * These flags decide which screen goToNextScreen opens, and they are passed on unchanged to
     * the login and class details fragments.
     */
    private boolean isFromReservationListPage = false;
    private boolean isFromSettingsPage = false;
    private boolean isBookItButtonClicked = false;
    private boolean isFromFavoritesListPage = false;
    private boolean isAutoRecoveryFailed;

    /**
     *
     * @param isFromReservationListPage boolean flag to indicate the user come for reservation list(My Classes)
     */
    public ReservationParentFragment(boolean isFromReservationListPage, boolean isFromSettingsPage, boolean isBookItButtonClicked, boolean isFromFavoritesListPage, boolean isAutoRecoveryFailed) {
        this.isFromReservationListPage = isFromReservationListPage;
        this.isFromSettingsPage = isFromSettingsPage;
        this.isBookItButtonClicked = isBookItButtonClicked;
        this.isFromFavoritesListPage = isFromFavoritesListPage;
        this.isAutoRecoveryFailed = isAutoRecoveryFailed;
    }

    /**
     * The system uses this constructor when it recreates the fragment. All flags then start false
     * and come back only through onRestoreInstanceState.
     */
    public ReservationParentFragment(){

    }

    String eventNameText = "";

    /**
     * To add the selected event to the calendar, warning first for a paid class
     * @param isFromReservationPage boolean flag to indicate the who completed the calendar adding flow
     */
    protected void addToCalendar(boolean isFromReservationPage) {
        // A price of 0 or less skips the warning. For example, a class priced 5 first shows the
        // paid-class alert, while a free class goes straight to the calendar.
        if(selectedEvent.getPrice() > 0){
            showPaidClassAlert(selectedEvent,isFromReservationPage);
        }else{
            addEventToCalendarNow(selectedEvent,isFromReservationPage);
        }
    }

    /**
     * To add particular event to calendar
     * @param selectedEvent {@link Event} current selectedEvent
     * @param isFromReservationPage boolean flag to indicate who completed adding to calendar
     */
    private void addEventToCalendarNow(Event selectedEvent, boolean isFromReservationPage) {
        CalenderEvents calender = new CalenderEvents(getActivity());
        calender.addToCalender(selectedEvent,isFromReservationPage);
    }


    /**
     * To show warning alert for a paid class before added it to the calendar
     * @param eventDetails {@link Event} current event
     * @param isFromReservationPage boolean flag to indicate who completed adding to calendar
     */
    private void showPaidClassAlert(Event eventDetails, boolean isFromReservationPage){
        // Only the positive click adds the event. The neutral and negative clicks do nothing, so
        // dismissing the alert leaves the calendar unchanged.
        AlertDialogController.AlertDialogListener listener = new AlertDialogController.AlertDialogListener() {
            @Override
            public void onPositiveClick(int from) {
                addEventToCalendarNow(eventDetails,isFromReservationPage);
            }

            @Override
            public void onNeutralClick(int from) {
            }

            @Override
            public void onNegativeClick(int from) {

            }
        };

        AlertDialogController alertDialogController = new AlertDialogController(getActivity(), listener);

        // Only one button label is passed, so the dialog offers just an OK action. That action
        // fires onPositiveClick.
        alertDialogController.showAlertDialog(getActivity().getResources().getString(R.string.paid_class_alert_title),
                getActivity().getResources().getString(R.string.paid_class_alert_message),
                getActivity().getResources().getString(R.string.ok));
    }

    /**
     * To show alert dialog with given title and message
     * @param title
     * @param message
     */
    protected void createAlert(String title, String message) {
        AlertDialogController alert = new AlertDialogController(getActivity());
        alert.showAlertDialog(title, message, getActivity().getResources().getString(R.string.ok));
    }

    /**
     * To get the current selected event
     * @param selectedEvent {@link Event} selected event will be available
     * @param context current context{@link Context }
     * @return {@link Event} return the selectedEvent for event details page
     */
    protected Event getSelectedEvent(Event selectedEvent, Context context){
        // With a null event, the id last saved in preferences is used to look the event up in the
        // repository. The result can still be null if nothing matches.
        if(selectedEvent == null){
            String currentEventId = Preferences.getSelectedEventIDFromPreference(context);
            selectedEvent = MiGymRepository.getInstance(context).getSelectedEvent(currentEventId);
        } else {
            // Saving the id here is what lets a later call with null, or updateEventStatus, find
            // this same event again.
            Preferences.setSelectedEventIdToPreference(context, selectedEvent.getUniqueId());
        }
        return selectedEvent;
    }

    /**
     * To goto the next screen in the MiGym Application
     */
    protected void goToNextScreen(){
        gymConfig = GymConfig.getInstance();
        // Login is shown when the user came from settings, or came from the reservation list with
        // no auth token for the selected gym. Example: coming from the schedule with no token
        // still opens class details, but coming from the reservation list with an empty token
        // opens login.
        if(!isFromSettingsPage && (!Preferences.getAuthToken(getActivity(), Preferences.getSelectedGymIDFromPreference(getActivity())).isEmpty() || !isFromReservationListPage)){
            FragmentTransaction fragmentTransaction;
            Fragment myFragment;
            String tag;
            // The reservation list flow returns to the bookings list. Every other flow opens class
            // details with the same flags. The tag is also the back stack entry's name.
            if(isFromReservationListPage){
                fragmentTransaction = getParentFragmentManager().beginTransaction();
                myFragment = new BookingsFragment();
                tag = "ReservationList";
                fragmentTransaction.replace(R.id.reservation_frame, myFragment, tag);
                fragmentTransaction.addToBackStack(tag).commit();
            } else {
                fragmentTransaction = getParentFragmentManager().beginTransaction();
                myFragment = new ClassDetailsFragment(isBookItButtonClicked, isFromReservationListPage, isFromSettingsPage, isFromFavoritesListPage);
                tag = "ClassDetailsFragment";
                fragmentTransaction.replace(R.id.reservation_frame, myFragment, tag);
                fragmentTransaction.addToBackStack(tag).commit();
            }
        } else {
            gotoLoginView();
        }
    }

    /**
     * To show a purchase membership
     * @param message {@link String} custom message
     */
    protected void goToPurchaseMessageView(String message) {
        MembershipRequiredMessageFragment membershipRequiredMessageFragment = new MembershipRequiredMessageFragment(message);
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        fragmentTransaction.replace(R.id.reservation_frame, membershipRequiredMessageFragment, "MembershipRequiredMessageFragment");
        fragmentTransaction.addToBackStack("MembershipRequiredMessageFragment").commit();
    }

    /**
     *To show reservation success after doing booking or wait list
     * @param title
     * @param messageOne
     * @param messageTwo
     * @param showContinueButton
     */
    protected void goToSuccessView(String title, String messageOne, String messageTwo, boolean showContinueButton) {
        ConfirmReservationFragment reservationFragment = new ConfirmReservationFragment(title, messageOne, messageTwo, showContinueButton);
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        fragmentTransaction.replace(R.id.reservation_frame, reservationFragment, "ConfirmReservationFragment");
        fragmentTransaction.addToBackStack("ConfirmReservationFragment").commit();
    }

    /**
     * To show login screen on clicking book button without any logged in
     */
    protected void gotoLoginView() {
        // All five flags are handed on so the login screen can continue the same flow.
        Fragment fragment = new LoginFragment(null, "", isFromReservationListPage, isFromSettingsPage, isBookItButtonClicked, isFromFavoritesListPage, isAutoRecoveryFailed);
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        fragmentTransaction.replace(R.id.reservation_frame, fragment, "LoginFragment");
        fragmentTransaction.addToBackStack("LoginFragment").commit();
    }

    /**
     * To initialize the gym, event and theme data
     */
    protected void init() {
        // The gym and event are read from the repository using ids kept in preferences. The theme
        // colours are then copied out of the GymConfig singleton.
        gymConfig = GymConfig.getInstance();
        selectedGym = MiGymRepository.getInstance(getActivity()).getSelectedGym(Preferences.getSelectedGymIDFromPreference(getActivity()));
        // The event is resolved after the gym. If it is still null here, it is restored from the
        // stored event id.
        selectedEvent = getSelectedEvent(selectedEvent, getActivity());
        appTextColor = gymConfig.getThemeTextColor();
        iconTintColor = gymConfig.getIconTintColor();
    }

    /**
     * This stays white until init() replaces it with the configured tint.
     */
    int iconTintColor = Color.WHITE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, such as selectedEvent and the flags, across
        // configuration changes instead of being rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flags must be restored before goToNextScreen, because the screen it picks depends on
        // them. A restored view already has its screens back from the fragment manager.
        onRestoreInstanceState(savedInstanceState);
        inflater.inflate(R.layout.activity_reservation_base, container, false);
        if (savedInstanceState == null) goToNextScreen();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState){
        if (savedInstanceState != null) {
            // Each key must match the one written in onSaveInstanceState, including the spelling
            // "isBookitButtonClicked". If a key is missing, the current field value is kept.
            this.isBookItButtonClicked = savedInstanceState.getBoolean("isBookitButtonClicked", this.isBookItButtonClicked);
            this.isFromReservationListPage = savedInstanceState.getBoolean("isFromReservationListPage", this.isFromReservationListPage);
            this.isFromSettingsPage = savedInstanceState.getBoolean("isFromSettingsPage", this.isFromSettingsPage);
            this.isFromFavoritesListPage = savedInstanceState.getBoolean("isFromFavoritesListPage", this.isFromFavoritesListPage);
            this.isAutoRecoveryFailed = savedInstanceState.getBoolean("isAutoRecoveryFailed", this.isAutoRecoveryFailed);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are the ones onRestoreInstanceState reads back. Renaming one on only one side
        // would silently reset that flag after recreation.
        outState.putBoolean("isBookitButtonClicked", isBookItButtonClicked);
        outState.putBoolean("isFromReservationListPage", isFromReservationListPage);
        outState.putBoolean("isFromSettingsPage", isFromSettingsPage);
        outState.putBoolean("isFromFavoritesListPage", isFromFavoritesListPage);
        outState.putBoolean("isAutoRecoveryFailed", isAutoRecoveryFailed);
        super.onSaveInstanceState(outState);

    }

    public void setupClassDetailsPageTitle(AppBarLayout toolbarParentLayout) {
        String title = "";
        String eventLocation = "";
        // When the gym or its name is missing, the gym is reloaded, but the title is not set from
        // it in this call.
        if (selectedGym != null && selectedGym.getName() != null) {
            title = selectedGym.getName();
        } else {
            selectedGym = MiGymRepository.getInstance(getActivity()).getSelectedGym(Preferences.getSelectedGymIDFromPreference(getActivity()));
        }

        // Whenever an event is present, the chain name replaces the gym name. If the chain name is
        // empty, the app name is used instead.
        if(selectedEvent != null) {
            eventLocation = MiGymRepository.getInstance(getActivity()).getEventLocationName(selectedEvent);
            if(gymConfig.getChainName() != null && !gymConfig.getChainName().isEmpty())
                title = gymConfig.getChainName();
            else
                title = getActivity().getResources().getText(R.string.app_name).toString();
        }
        // The location is appended unless it equals the title once both are trimmed. Example:
        // chain "North" and location "Pool" give "North Pool", while location "North" leaves the
        // title as "North". A null location appends nothing.
        if(title != null && eventLocation != null && !title.trim().equals(eventLocation.trim())) {
            title = title + " " + eventLocation;
        }
        // The share icon calls shareButtonClicked, which subclasses override to do the actual
        // sharing.
        toolbarView = ToolbarController.createToolbarWithBackArrowAndActionButton(toolbarParentLayout, title, "", Utilities.getDrawable(getActivity(), R.drawable.generic_share_icon),
                v -> shareButtonClicked(), null, getActivity(), true);
    }

    /**
     * To Parse HTML data into a view
     * @param textView Description
     * @param content html content
     */
    protected void setupHTMLBasedText(TextView textView, String content) {
        // Null, empty or the literal text "(NULL)" in any letter case clears the view instead of
        // rendering it.
        if (content != null && !content.isEmpty() && !content.equalsIgnoreCase("(NULL)")) {
            Spanned description;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                description = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
            } else {
                description = Html.fromHtml(content);
            }

            // Linkify drops the existing url spans, so the ones from the html
            // are put back after linkifying
            URLSpan[] spans = description.getSpans(0, description.length(), URLSpan.class);
            // The SpannableString copy keeps the same character indices, so span offsets read from
            // description still fit ssb.
            SpannableString ssb = new SpannableString(description);
            Linkify.addLinks(ssb, Linkify.ALL);
            for (URLSpan span : spans) {
                int start = description.getSpanStart(span);
                int end = description.getSpanEnd(span);

                ssb.setSpan(span, start, end, 0);
            }
            textView.setText(ssb);
            // Without LinkMovementMethod the link spans would be drawn but would not respond to
            // taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText("");
        }
    }

    // This method will be overridden
    protected void shareButtonClicked() {
    }

    protected void shareEvent(Gym gym, Event event, SocialShareImplementation shareUtility, boolean isWaitList) {
        // The isWaitList value is passed through so the share utility can tell a waitlist from a
        // booking.
        shareUtility.shareScheduleData(gym, event, isWaitList);
    }

    public void toScheduleScreen() {
        Intent intent;
        // The user goes back to the list they started from: favorites if they came from there,
        // otherwise the schedule.
        if(isFromFavoritesListPage){
            intent = new Intent(getActivity(), FavoritesEventListActivity.class);
        } else {
            intent = new Intent(getActivity(), SchedulesActivity.class);
        }
        startActivity(intent);
        // Finishing the host activity removes the whole reservation flow, so Back does not return
        // into it.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    protected boolean isEventInsideBookingWindow(long currentTimeStamp, long openDateTimeStamp, long closeDateTimeStamp) {
        // A timestamp of 0 leaves that side of the window open, and both ends are inclusive.
        // Example: with open 100 and close 200, current 150 gives true and current 250 gives
        // false. With close 0, any current value of 100 or more gives true.
        return (openDateTimeStamp == 0 || openDateTimeStamp <= currentTimeStamp)
                && (closeDateTimeStamp == 0 || currentTimeStamp <= closeDateTimeStamp);
    }

    protected boolean isEventInsideCancellationWindow(long currentTimeStamp, long cancellationOpenDateTimestamp) {
        // Cancelling is allowed up to and including the given timestamp, or at any time when it is
        // 0. Example: limit 500 gives true at 500 and false at 501.
        return (cancellationOpenDateTimestamp == 0 || currentTimeStamp <= cancellationOpenDateTimestamp);
    }

    protected boolean isEventCanceled(String status) {
        return ScheduleController.isEventCanceled(status);
    }

    protected void updateEventStatus(String newStatus, int newSlotsAvailable){
        String uniqueId = Preferences.getSelectedEventIDFromPreference(getActivity());
        // The entry is keyed by the event id stored in preferences and goes into a static map
        // shared across screens. That id must have been stored by getSelectedEvent earlier.
        GymConstants.bookedOrCancelledClassList.put(uniqueId, selectedEvent);
        // The new status and free slot count are written to the local database under the same id.
        MiGymRepository.getInstance(getActivity()).saveEventBookingStatus(uniqueId, newStatus, newSlotsAvailable);
    }

    /**
     * To show an info alert message
     * @param alertControllerView
     * @param message
     * @param key
     */
    protected void showInfoAlertMessage(View alertControllerView, String message, String key){
        ((BaseSherlockActivity)getActivity()).showInfoAlertMessage(alertControllerView, message, key);
    }

    protected boolean isUserLoggedOut(){
        // The token is looked up by the event's own gym id rather than selectedGym, and
        // selectedEvent must not be null. An empty token counts as logged out.
        return Preferences.getAuthToken(getActivity(), selectedEvent.getGymId()).isEmpty();
    }

    final String ADD_TO_WAIT_LIST = "add_to_waitlist";
    final String REMOVE_FROM_WAIT_LIST = "remove_from_waitlist";
    final String GET_WAIT_LIST_PACKAGES = "get_waitlist_packages";
}
