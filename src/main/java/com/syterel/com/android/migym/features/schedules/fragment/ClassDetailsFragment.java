package com.syterel.com.android.migym.features.schedules.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.network.NetworkHelper;
import com.syterel.com.android.migym.util.socialmedia.SocialShareImplementation;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.FragmentClassDetailsBinding;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The selected event with its booking button. The button's action (one of the TAG_* values)
 * follows the event's status, the member's login for the event's gym, the booking and
 * cancellation windows and the free places: book, cancel, join or leave the wait list, or log in.
 * An event with a web booking link is booked in ReserveDialogFragment.
 */
public class ClassDetailsFragment extends ReservationParentFragment {
    static final String BOOKED = "booked";
    static final String WAIT_LISTED = "waitlisted";
    static final String MEMBERSHIP_REQUIRED = "membership_required";

    private FragmentClassDetailsBinding binding;
    private int bookingAction = TAG_NO_CLICKABLE_ACTION;

    public ClassDetailsFragment() {
    }

    public ClassDetailsFragment(boolean isBookItButtonClicked, boolean isFromReservationListPage, boolean isFromSettingsPage,
                                boolean isFromFavoritesListPage) {
        super(isFromReservationListPage, isFromSettingsPage, isBookItButtonClicked, isFromFavoritesListPage, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init();
        binding = FragmentClassDetailsBinding.inflate(inflater, container, false);
        binding.classDetailsLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        setupClassDetailsPageTitle(binding.toolbarView.appbarLayout);
        binding.btnBooking.setOnClickListener(view -> onBookingButtonClicked());
        binding.btnAddToCalendar.setOnClickListener(view -> addToCalendar(true));
        showEvent();
        return binding.getRoot();
    }

    private void showEvent() {
        SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM, HH:mm", Locale.getDefault());
        binding.textClassName.setText(selectedEvent.name);
        binding.textClassTime.setText(format.format(new Date(selectedEvent.startTime)));
        binding.textClassInstructor.setText(selectedEvent.instructorName);
        binding.textClassLocation.setText(MiGymRepository.getInstance(getActivity()).getEventLocationName(selectedEvent));
        for (TextView text : new TextView[]{binding.textClassName, binding.textClassTime,
                binding.textClassInstructor, binding.textClassLocation, binding.textClassStatus, binding.textClassDescription}) {
            text.setTextColor(appTextColor);
        }
        setupHTMLBasedText(binding.textClassDescription, selectedEvent.description);

        long now = System.currentTimeMillis();
        String status = getString(R.string.slots_available, Math.max(selectedEvent.slotsAvailable, 0));
        int buttonText;
        if (isEventCanceled(selectedEvent.status)) {
            bookingAction = TAG_NO_CLICKABLE_ACTION;
            buttonText = R.string.class_cancelled;
        } else if (isUserLoggedOut()) {
            bookingAction = TAG_LOGIN;
            buttonText = R.string.log_in_to_book;
        } else if (BOOKED.equals(selectedEvent.isAvailable)) {
            boolean canCancel = isEventInsideCancellationWindow(now, selectedEvent.cancellationTime);
            bookingAction = canCancel ? TAG_CANCEL_BOOKING : TAG_NO_CLICKABLE_ACTION;
            buttonText = canCancel ? R.string.cancel_booking : R.string.booked;
        } else if (WAIT_LISTED.equals(selectedEvent.isAvailable)) {
            bookingAction = TAG_REMOVE_FROM_WAIT_LIST;
            buttonText = R.string.leave_wait_list;
        } else if (!isEventInsideBookingWindow(now, selectedEvent.bookingOpenTime, selectedEvent.bookingCloseTime)) {
            bookingAction = TAG_NO_CLICKABLE_ACTION;
            buttonText = R.string.booking_closed;
        } else if (selectedEvent.slotsAvailable > 0 || hasWebBookingLink()) {
            bookingAction = TAG_BOOK;
            buttonText = R.string.book;
        } else {
            bookingAction = TAG_ADD_TO_WAIT_LIST;
            buttonText = R.string.join_wait_list;
        }
        binding.textClassStatus.setText(status);
        binding.btnBooking.setText(buttonText);
        binding.btnBooking.setEnabled(bookingAction != TAG_NO_CLICKABLE_ACTION);
    }

    private boolean hasWebBookingLink() {
        return selectedEvent.reserveUrl != null && !selectedEvent.reserveUrl.trim().isEmpty();
    }

    private void onBookingButtonClicked() {
        String eventId = selectedEvent.eventId;
        String gymId = selectedEvent.getGymId();
        switch (bookingAction) {
            case TAG_LOGIN:
                gotoLoginView();
                break;
            case TAG_BOOK:
                if (hasWebBookingLink()) {
                    ReserveDialogFragment dialog = ReserveDialogFragment.newInstance();
                    Bundle arguments = new Bundle();
                    arguments.putString("reserveUrl", selectedEvent.reserveUrl);
                    dialog.setArguments(arguments);
                    dialog.show(getParentFragmentManager(), "ReserveDialogFragment");
                } else {
                    callBookingApi("POST", String.format(ApiConstants.API_BOOK_AN_EVENT, gymId, eventId));
                }
                break;
            case TAG_CANCEL_BOOKING:
                callBookingApi("DELETE", String.format(ApiConstants.API_CANCEL_AN_EVENT, gymId, eventId));
                break;
            case TAG_ADD_TO_WAIT_LIST:
                callBookingApi("POST", String.format(ApiConstants.API_ADD_TO_WAIT_LIST, eventId, gymId));
                break;
            case TAG_REMOVE_FROM_WAIT_LIST:
                callBookingApi("DELETE", String.format(ApiConstants.API_REMOVE_FROM_WAIT_LIST, eventId, gymId));
                break;
            default:
        }
    }

    /** Sends the action with the member's token for the event's gym and shows its outcome. */
    private void callBookingApi(String method, String path) {
        int action = bookingAction;
        binding.btnBooking.setEnabled(false);
        String token = Preferences.getAuthToken(getActivity(), selectedEvent.getGymId());
        NetworkHelper.callApiAsync(method, path + ApiConstants.API_PARAM_AUTH_KEY + token, (body, error) -> {
            if (!isAdded()) return;
            try {
                if (body == null) throw new JSONException(error);
                JSONObject result = new JSONObject(body);
                String status = result.getString("status");
                if (MEMBERSHIP_REQUIRED.equals(status)) {
                    goToPurchaseMessageView(result.optString("message"));
                    return;
                }
                updateEventStatus(status, result.optInt("slots_available", selectedEvent.slotsAvailable));
                // A full class's booking comes back on the wait list.
                String title = BOOKED.equals(status) ? getString(R.string.booking_confirmed)
                        : WAIT_LISTED.equals(status) ? getString(R.string.wait_list_joined, result.optInt("waitlist_position"))
                        : action == TAG_CANCEL_BOOKING ? getString(R.string.booking_cancelled) : getString(R.string.wait_list_left);
                goToSuccessView(title, selectedEvent.name, binding.textClassTime.getText().toString(), true);
            } catch (JSONException exception) {
                showEvent();
                createAlert(getString(R.string.booking_failed), exception.getMessage());
            }
        });
    }

    @Override
    protected void shareButtonClicked() {
        shareEvent(selectedGym, selectedEvent, new SocialShareImplementation(getActivity()), WAIT_LISTED.equals(selectedEvent.isAvailable));
    }
}
