/*
 * Common base for the app's screens. A subclass calls init, which loads the gym config, the
 * manager, the selected gym and the theme text colour. init then builds a DrawerLayout with a
 * navigation list as the content view and calls activityInitialization last, so subclasses can
 * rely on those fields there. Back first closes an open drawer, then either returns to the
 * schedule or uses normal back behaviour, as the subclass chooses. It also offers an info banner
 * whose dismissal is remembered in the default shared preferences.
 */
package com.syterel.com.android.migym.features.base.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.appbar.AppBarLayout;
import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.features.favorites.activities.FavoritesEventListActivity;
import com.syterel.com.android.migym.features.schedules.activities.ReservationActivity;
import com.syterel.com.android.migym.features.schedules.activities.SchedulesActivity;
import com.syterel.com.android.migym.features.trp.login.activities.MemberShipSignInActivity;
import com.syterel.com.android.migym.util.toolbar.controller.ToolbarController;
import com.syterel.com.migym.memberme.R;

/**
 * Base of the app's screens: the content is a DrawerLayout whose drawer lists the screens;
 * subclasses add their root view at index 0 in activityInitialization.
 */
public abstract class BaseSherlockActivity extends AppCompatActivity {
    /**
     * Drawer width in dp, turned into pixels with the display density in init.
     */
    private static final int DRAWER_WIDTH_DP = 260;

    protected DrawerLayout mDrawerLayout;
    protected int appTextColor;
    protected GymConfig gymConfig;
    protected GymManager gymManager;
    protected Gym selectedGym;
    /**
     * The activity passed to init; getCurrentContext falls back to this when init hasn't run.
     */
    private Activity currentActivity;

    public abstract void activityInitialization();

    public abstract void refreshScreen();

    /** Whether back leads to the schedule (the home screen) instead of the previous screen. */
    protected abstract boolean shouldGoHomeOnBackPress();

    public void onActionbarMenuButtonClicked() {
    }

    /**
     * Reads the config, the selected gym and the colours, builds the drawer, then calls
     * activityInitialization.
     */
    protected void init(Activity activity) {
        currentActivity = activity;
        gymConfig = GymConfig.getInstance();
        gymManager = GymManager.getInstance();
        // The gym is read once here from the id in preferences, so a later change of selected gym
        // shows only after init runs again.
        selectedGym = MiGymRepository.getInstance(this).getSelectedGym(Preferences.getSelectedGymIDFromPreference(this));
        appTextColor = gymConfig.getThemeTextColor();

        // The drawer list stays the only child until activityInitialization inserts the screen's
        // root at index 0; DrawerLayout lays out its first child as the main content.
        mDrawerLayout = new DrawerLayout(this);
        ListView drawerList = new ListView(this);
        drawerList.setBackgroundColor(getResources().getColor(android.R.color.white, getTheme()));
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_entries)));
        // The clicked position indexes the screens array in openDrawerEntry, so the order of
        // R.array.drawer_entries must match that array.
        drawerList.setOnItemClickListener((parent, view, position, id) -> openDrawerEntry(position));
        // Example: 260 dp at density 2.0 gives 520 pixels, truncated to an int.
        int width = (int) (DRAWER_WIDTH_DP * getResources().getDisplayMetrics().density);
        // Gravity.START makes it the start-side drawer that the back handling and openDrawerEntry
        // close.
        mDrawerLayout.addView(drawerList, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        setContentView(mDrawerLayout);

        // Called last, after every field above is set and the content view exists.
        activityInitialization();
    }

    /** Schedule, Favorites, My Classes (the reservation list) and Membership, in the drawer's order. */
    private void openDrawerEntry(int position) {
        // Closed first, so the drawer shuts even when no new screen is started.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        Class<?>[] screens = {SchedulesActivity.class, FavoritesEventListActivity.class, ReservationActivity.class,
                MemberShipSignInActivity.class};
        // Choosing the current screen only closes the drawer; My Classes is the exception and
        // always starts a new instance.
        if (position != 2 && screens[position] == getClass()) return;
        Intent intent = new Intent(this, screens[position]);
        // Marks the reservation screen as opened from the list entry of the drawer.
        if (position == 2) intent.putExtra(ReservationActivity.IS_FROM_RESERVATION_LIST_PAGE, true);
        startActivity(intent);
    }

    public Context getCurrentContext() {
        // Returns this activity itself before init, or when init got null.
        return currentActivity != null ? currentActivity : this;
    }

    /** Shows the message in the banner until the user dismisses it; after that, never for this key. */
    public void showInfoAlertMessage(View banner, String message, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The prefix gives each key its own flag; for example key "promo" is stored as
        // "dismissed_promo".
        String dismissedKey = "dismissed_" + key;
        // Once dismissed, the banner is hidden at once and neither its text nor its listener is
        // set.
        if (preferences.getBoolean(dismissedKey, false)) {
            banner.setVisibility(View.GONE);
            return;
        }
        ((TextView) banner.findViewById(R.id.info_alert_message)).setText(message);
        banner.findViewById(R.id.info_alert_dismiss).setOnClickListener(view -> {
            // apply writes in the background; the banner hides at once either way.
            preferences.edit().putBoolean(dismissedKey, true).apply();
            banner.setVisibility(View.GONE);
        });
        // Shown only after the text and the listener are in place.
        banner.setVisibility(View.VISIBLE);
    }

    protected void createToolbarWithSingleTitle(AppBarLayout appBarLayout, String title, Activity activity) {
        // Uses mDrawerLayout, which stays null until init has run.
        ToolbarController.createToolbarWithDrawerButton(appBarLayout, title, activity, mDrawerLayout, true);
    }

    protected void startHomeActivity() {
        Intent intent = new Intent(this, SchedulesActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a schedule screen already in the task and removes the
        // screens above it, rather than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that comes before init has built the drawer.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (shouldGoHomeOnBackPress()) {
            // The current screen is finished too, so it isn't left behind the schedule.
            startHomeActivity();
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
