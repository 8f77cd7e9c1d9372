/*
 * Runs the reservation screen against StubServerRule's server. setUp loads the events of gyms g1
 * and g2 into the repository, logIn stores an auth token for g1, and open selects an event through
 * Preferences before starting ReservationActivity. Which fragment fills reservation_frame depends
 * on the list-page flag and on whether a token is stored, so the tests set both before calling
 * open. Booking, cancelling and wait-listing go through the booking button and are checked against
 * both the result screen and the slot counts saved in the repository. Further tests cover the
 * calendar warning for a paid class, sharing through a bottom sheet and a web booking dialog.
 */
package com.syterel.com.android.migym.features.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.features.mybooking.fragment.BookingsFragment;
import com.syterel.com.android.migym.features.schedules.activities.ReservationActivity;
import com.syterel.com.android.migym.features.schedules.fragment.ClassDetailsFragment;
import com.syterel.com.android.migym.features.schedules.fragment.LoginFragment;
import com.syterel.com.android.migym.features.schedules.fragment.ReserveDialogFragment;
import com.syterel.com.android.migym.testutil.StubServerRule;
import com.syterel.com.android.migym.util.bottomsheet.BottomSheetFragment;
import com.syterel.com.android.migym.util.network.NetworkHelper;
import com.syterel.com.migym.memberme.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    @Rule
    public StubServerRule stub = new StubServerRule();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Every test starts with the server's events for both gyms already stored, so open finds
        // the event without a fetch.
        MiGymRepository.getInstance(context).saveAllEventsData(NetworkHelper.callApi("GET", "events?gym_ids=g1,g2"), context, new ArrayList<>());
    }

    /**
     * Fetches a token from the server's login endpoint and saves it for gym g1 only; any other gym
     * needs its own token, as the web booking test shows.
     */
    private void logIn(String username, String password) throws Exception {
        String token = new JSONObject(NetworkHelper.callApi("POST", "login?username=" + username + "&password=" + password + "&gym_id=g1"))
                .getString("auth_token");
        Preferences.saveAuthToken(context, "g1", token);
    }

    /**
     * The event is chosen through Preferences, while the intent carries only the list-page flag.
     * setup() and the idle let the first fragment transaction finish before the controller is
     * returned.
     */
    private ActivityController<ReservationActivity> open(String eventId, boolean isFromReservationList) {
        Preferences.setSelectedEventIdToPreference(context, eventId);
        Intent intent = new Intent(context, ReservationActivity.class).putExtra(ReservationActivity.IS_FROM_RESERVATION_LIST_PAGE, isFromReservationList);
        ActivityController<ReservationActivity> controller = Robolectric.buildActivity(ReservationActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Returns null until a fragment has been committed into reservation_frame.
     */
    private static Fragment shown(ReservationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.reservation_frame);
    }

    private static Button bookingButton(ReservationActivity activity) {
        return shown(activity).getView().findViewById(R.id.btn_booking);
    }

    /**
     * Waits until the details fragment has been replaced by the result screen, then returns the
     * text of that screen's first child, its title.
     */
    private static String waitForTitle(ReservationActivity activity) {
        StubServerRule.waitFor(() -> !(shown(activity) instanceof ClassDetailsFragment));
        return ((TextView) ((ViewGroup) shown(activity).getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void flagsAndTokenRouteTheFlowAndSurviveRecreation() throws Exception {
        // From the list page without a token the login screen is shown, while the same event
        // opened from elsewhere shows its details.
        assertTrue(shown(open("g1_e1", true).get()) instanceof LoginFragment);
        assertTrue(shown(open("g1_e1", false).get()) instanceof ClassDetailsFragment);
        logIn("M1001", "secret1");
        // Books event e1 directly through the server so that the bookings list has a row to show.
        NetworkHelper.callApi("POST", "booking?gym_id=g1&event_id=e1&auth_token=" + Preferences.getAuthToken(context, "g1"));
        // An empty event id with the list flag set opens the bookings list.
        ActivityController<ReservationActivity> list = open("", true);
        assertTrue(shown(list.get()) instanceof BookingsFragment);
        // The rows sit in the first child of the fragment root's second child.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) shown(list.get()).getView()).getChildAt(1)).getChildAt(0);
        StubServerRule.waitFor(() -> rows.getChildCount() > 0);
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().contains("Morning Yoga"));
        // After recreation the restored state must keep the list on screen with one back-stack
        // entry, not a second one pushed by onCreate.
        list.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(list.get()) instanceof BookingsFragment);
        assertEquals(1, list.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void bookCancelAndWaitListAgainstTheServersPlaces() throws Exception {
        logIn("M1001", "secret1");
        ReservationActivity yoga = open("g1_e1", false).get();
        assertEquals("Book", bookingButton(yoga).getText().toString());
        bookingButton(yoga).performClick();
        assertEquals("You are booked!", waitForTitle(yoga));
        assertEquals("booked", MiGymRepository.getInstance(context).getSelectedEvent("g1_e1").isAvailable);
        // Booking lowers the stored free places to 11, and cancelling below raises them back to
        // 12.
        assertEquals(11, MiGymRepository.getInstance(context).getSelectedEvent("g1_e1").slotsAvailable);

        // Opening the same event again reads the new booked state, so the button now offers to
        // cancel.
        ReservationActivity again = open("g1_e1", false).get();
        assertEquals("Cancel booking", bookingButton(again).getText().toString());
        bookingButton(again).performClick();
        assertEquals("Your booking is cancelled.", waitForTitle(again));
        assertEquals(12, MiGymRepository.getInstance(context).getSelectedEvent("g1_e1").slotsAvailable);

        // A second member takes event e2 first, so when the first member books it afterwards the
        // reply puts them first on the wait list.
        logIn("M1002", "secret2");
        NetworkHelper.callApi("POST", "booking?gym_id=g1&event_id=e2&auth_token=" + Preferences.getAuthToken(context, "g1"));
        logIn("M1001", "secret1");
        ReservationActivity full = open("g1_e2", false).get();
        bookingButton(full).performClick();
        assertEquals("You are on the wait list, position 1.", waitForTitle(full));

        // Event e4 is not open for booking yet, so the button shows the reason and is disabled.
        ReservationActivity later = open("g1_e4", false).get();
        assertEquals("Booking is not open for this class.", bookingButton(later).getText().toString());
        assertFalse(bookingButton(later).isEnabled());
    }

    @Test
    public void loggedOutBookingGoesThroughLoginAndBack() {
        // No token is stored, so the button asks for a login first.
        ReservationActivity activity = open("g1_e1", false).get();
        assertEquals("Log in to book", bookingButton(activity).getText().toString());
        bookingButton(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment login = shown(activity);
        assertTrue(login instanceof LoginFragment);
        ((TextView) login.getView().findViewById(R.id.edit_text_username)).setText("sam@example.com");
        ((TextView) login.getView().findViewById(R.id.edit_text_password)).setText("secret1");
        // Signing in from this screen returns to the details with a token stored, so the button
        // turns to Book.
        login.getView().findViewById(R.id.btn_sign_in).performClick();
        StubServerRule.waitFor(() -> shown(activity) instanceof ClassDetailsFragment);
        assertEquals("Book", bookingButton(activity).getText().toString());
    }

    @Test
    public void paidClassWarnsBeforeTheCalendarAndShareHandsOnTheChosenApp() {
        ReservationActivity activity = open("g1_e3", false).get();
        // The paid event first shows a warning dialog, and nothing is started until it is
        // confirmed.
        shown(activity).getView().findViewById(R.id.btn_add_to_calendar).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming starts a calendar insert whose title extra is the event's name.
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Reformer Pilates", calendar.getStringExtra("title"));

        // Registers one app that answers a text/plain ACTION_SEND in the shadow package manager,
        // so the share sheet has exactly one row to pick.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.chat";
        app.activityInfo.name = "org.example.chat.Share";
        app.activityInfo.applicationInfo = context.getApplicationInfo();
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        Toolbar toolbar = shown(activity).getView().findViewById(R.id.toolbar);
        ((MenuBuilder) toolbar.getMenu()).performItemAction(toolbar.getMenu().getItem(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetFragment sheet = (BottomSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment");
        RecyclerView apps = sheet.getView().findViewById(R.id.bottom_sheet_recycler_view);
        // The sheet's list is laid out by hand, since no layout pass runs under Robolectric and
        // its rows would not exist otherwise.
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 1000);
        apps.getChildAt(0).findViewById(R.id.text_view_title_name).performClick();
        // The share intent goes straight to the chosen app's activity and carries the event name
        // in EXTRA_TEXT.
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.chat.Share", shared.getComponent().getClassName());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Reformer Pilates"));
    }

    @Test
    public void webBookingLinkOpensInTheDialog() throws Exception {
        logIn("M1001", "secret1");
        // Copies the g1 token to g2, because logIn stores a token for g1 only and the g2 event
        // needs its own.
        Preferences.saveAuthToken(context, "g2", Preferences.getAuthToken(context, "g1"));
        ReservationActivity activity = open("g2_e1", false).get();
        // This event books through a web page, so the button opens a dialog fragment holding a
        // WebView.
        bookingButton(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReserveDialogFragment dialog = (ReserveDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReserveDialogFragment");
        WebView webView = dialog.getDialog().findViewById(R.id.web_view_reserve_web);
        assertEquals("http://fitclub.example/riverside/boxing", shadowOf(webView).getLastLoadedUrl());
        // A one-element array lets the lambda record that the result was settled.
        boolean[] settled = {false};
        JsResult alert = new JsResult(result -> settled[0] = true);
        // A page's alert is either left to the WebView, which shows and settles it, or settled here.
        boolean handled = shadowOf(webView).getWebChromeClient().onJsAlert(webView, "http://fitclub.example/", "Booked", alert);
        // Passes when the chrome client leaves the alert to the WebView, or when it handles the
        // alert and has settled the result itself.
        assertTrue(!handled || settled[0]);
    }
}
