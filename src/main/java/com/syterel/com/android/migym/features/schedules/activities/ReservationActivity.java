/*
 * On first creation reads five boolean extras, each false when absent, and adds
 * ReservationParentFragment by tag with no container of its own. activityInitialization adds the
 * inflated reservation layout at index 0 of the drawer layout. Back closes this activity rather
 * than going home.
 */
package com.syterel.com.android.migym.features.schedules.activities;

import android.os.Bundle;

import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.features.base.activities.BaseSherlockActivity;
import com.syterel.com.android.migym.features.schedules.fragment.ReservationParentFragment;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.migym.memberme.databinding.ActivityReservationBaseBinding;

/**
 * Hosts the reservation flow: ReservationParentFragment, given the five flags of the intent, puts
 * the screen it routes to into reservation_frame.
 */
public class ReservationActivity extends BaseSherlockActivity {
    /**
     * Intent extra keys; FavoriteEventListFragment, for example, sets IS_FROM_FAVORITES_LIST_PAGE
     * to true.
     */
    public static final String IS_FROM_RESERVATION_LIST_PAGE = "isFromReservationListPage";
    public static final String IS_FROM_SETTINGS_PAGE = "isFromSettingsPage";
    public static final String IS_BOOK_IT_BUTTON_CLICKED = "isBookItButtonClicked";
    public static final String IS_FROM_FAVORITES_LIST_PAGE = "isFromFavoritesListPage";
    public static final String IS_AUTO_RECOVERY_FAILED = "isAutoRecoveryFailed";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        GymManager.currentOpenActivity = getClass().getName();
        // A recreated activity gets its retained fragment back from the fragment manager.
        if (savedInstanceState == null) {
            ReservationParentFragment fragment = new ReservationParentFragment(
                    getIntent().getBooleanExtra(IS_FROM_RESERVATION_LIST_PAGE, false),
                    getIntent().getBooleanExtra(IS_FROM_SETTINGS_PAGE, false),
                    getIntent().getBooleanExtra(IS_BOOK_IT_BUTTON_CLICKED, false),
                    getIntent().getBooleanExtra(IS_FROM_FAVORITES_LIST_PAGE, false),
                    getIntent().getBooleanExtra(IS_AUTO_RECOVERY_FAILED, false));
            // Added without a container id, so it has no view slot of its own; the tag lets it be
            // found later.
            getSupportFragmentManager().beginTransaction().add(fragment, "ReservationParentFragment").commit();
        }
    }

    @Override
    public void activityInitialization() {
        ActivityReservationBaseBinding binding = ActivityReservationBaseBinding.inflate(getLayoutInflater());
        binding.getRoot().setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        // Index 0 places the reservation layout before the drawer layout's other children.
        mDrawerLayout.addView(binding.getRoot(), 0);
    }

    @Override
    public void refreshScreen() {
    }

    /** Back returns to the screen that opened the flow. */
    @Override
    protected boolean shouldGoHomeOnBackPress() {
        // Closes the activity here before returning.
        finish();
        return false;
    }
}
