/*
 * Checks the schedule screen, the shared button classes and the offline banner under Robolectric,
 * with StubServerRule serving the data. The schedule list is reached by walking the view tree from
 * the content root through a DrawerLayout, whose second child is the navigation list. Clicks on
 * event rows and drawer entries are checked through the intents the activity starts and the event
 * id it stores in Preferences.
 */
package com.syterel.com.android.migym.features.schedules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.syterel.com.android.migym.constants.GymConstants;
import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.features.favorites.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.features.schedules.activities.ReservationActivity;
import com.syterel.com.android.migym.features.schedules.activities.SchedulesActivity;
import com.syterel.com.android.migym.features.tryus.activities.TermsAndConditionsActivity;
import com.syterel.com.android.migym.testutil.StubServerRule;
import com.syterel.com.android.migym.util.button.MiGymPrimaryButton;
import com.syterel.com.android.migym.util.button.MiGymSecondaryButton;
import com.syterel.com.migym.memberme.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SchedulesActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void scheduleFetchesTheSelectedGymsEventsAndOpensTheReservationFlow() {
        SchedulesActivity activity = Robolectric.buildActivity(SchedulesActivity.class).setup().get();
        ListView events = findList(activity);
        // Five rows appear once the asynchronous read for the selected gym has finished.
        StubServerRule.waitFor(() -> events.getCount() == 5);

        // performItemClick with a null view still calls the list's item listener for position 0.
        events.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationActivity.class.getName(), next.getComponent().getClassName());
        // The stored id combines the gym and the event, here g1 and e1.
        assertEquals("g1_e1", Preferences.getSelectedEventIDFromPreference(context));

        // The schedule list's grandparent is the DrawerLayout, and the drawer's second child is
        // its entry list.
        DrawerLayout drawer = (DrawerLayout) events.getParent().getParent();
        ListView entries = (ListView) drawer.getChildAt(1);
        entries.performItemClick(null, 1, 1);
        assertEquals(FavoritesEventListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        entries.performItemClick(null, 2, 2);
        // The third drawer entry opens the reservation screen on its list page.
        assertEquals(true, shadowOf(activity).getNextStartedActivity().getBooleanExtra(ReservationActivity.IS_FROM_RESERVATION_LIST_PAGE, false));
    }

    @Test
    public void scheduleReadThatEndsWhileStoppedIsShownOnReturn() {
        // The read started in resume is left to end while the activity is stopped; after restart
        // its five events must still be listed.
        ActivityController<SchedulesActivity> controller = Robolectric.buildActivity(SchedulesActivity.class).create().start().resume();
        controller.pause().stop();
        StubServerRule.waitFor(() -> !GymConstants.isReadSchedulesAsyncRunning);
        controller.restart();
        assertEquals(5, findList(controller.get()).getCount());
    }

    /**
     * Walks from the content root to the DrawerLayout and then to its first child, and takes that
     * child's last view as the schedule list.
     */
    private static ListView findList(SchedulesActivity activity) {
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup content = (ViewGroup) drawer.getChildAt(0);
        return (ListView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void secondaryButtonDarkensWhenDisabled() {
        // A new secondary button has a plain color background. disable darkens it, and enable
        // restores the first color with white text.
        MiGymSecondaryButton button = new MiGymSecondaryButton(context);
        int enabledColor = ((ColorDrawable) button.getBackground()).getColor();
        assertEquals(Color.rgb(81, 81, 81), enabledColor);
        button.disable();
        int disabledColor = ((ColorDrawable) button.getBackground()).getColor();
        assertEquals(Color.rgb(65, 65, 65), disabledColor);
        button.enable();
        assertEquals(enabledColor, ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(Color.WHITE, button.getCurrentTextColor());

        MiGymPrimaryButton primary = new MiGymPrimaryButton(context);
        primary.disable();
        // A disabled primary button also uses a plain color, but when enabled it switches to a
        // GradientDrawable filled with the gym's brand color.
        assertEquals(Color.rgb(0, 97, 86), ((ColorDrawable) primary.getBackground()).getColor());
        primary.enable();
        assertEquals(GymConfig.getInstance().getBrandColor(), ((GradientDrawable) primary.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void offlineBannerFollowsConnectivity() {
        TermsAndConditionsActivity activity = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        View banner = activity.findViewById(R.id.terms_and_conditions_network_offline_alert);
        assertEquals(View.GONE, banner.getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and sending the connectivity broadcast must show the banner
        // once the main looper runs the receiver.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
