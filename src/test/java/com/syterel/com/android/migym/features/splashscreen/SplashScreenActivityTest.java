/*
 * Launches the splash screen against StubServerRule's server; on start the screen loads the
 * chain's gyms and features before deciding where to go. On a first launch it stores the selected
 * gym and shows a membership prompt whose positive button opens sign-in. On a later launch it goes
 * straight to the schedule and finishes.
 */
package com.syterel.com.android.migym.features.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.features.schedules.activities.SchedulesActivity;
import com.syterel.com.android.migym.features.splashscreen.activities.SplashScreenActivity;
import com.syterel.com.android.migym.features.trp.login.activities.MemberShipSignInActivity;
import com.syterel.com.android.migym.testutil.StubServerRule;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void firstLaunchStoresGymsAndFeaturesThenPromptsForMembership() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The prompt appears only after the asynchronous load, so its presence marks the data as
        // saved.
        StubServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Gym g1 becomes the selected gym, both chain gyms are stored, and the background color
        // comes from the saved features.
        assertEquals("g1", Preferences.getSelectedGymIDFromPreference(RuntimeEnvironment.getApplication()));
        assertEquals(2, MiGymRepository.getInstance(RuntimeEnvironment.getApplication()).getAllChainGyms().size());
        assertEquals(Color.rgb(38, 50, 56), MiGymColorUtil.getBackgroundColor());

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The positive choice opens sign-in, and the splash activity finishes.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MemberShipSignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void laterLaunchOpensTheSchedule() {
        // Clearing the first-time flag skips the prompt; the wait ends when the splash finishes
        // itself after starting the schedule.
        Preferences.setIsFirstTime(false, RuntimeEnvironment.getApplication());
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        StubServerRule.waitFor(() -> controller.get().isFinishing());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SchedulesActivity.class.getName(), next.getComponent().getClassName());
    }
}
