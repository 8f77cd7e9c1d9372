/*
 * Shows the selected gym's trial offer and a button to its terms. activityInitialization builds
 * the layout and reads the features stored for the gym id in preferences. onCreate then puts the
 * toolbar on the binding that method created. The terms button passes the gym name and the terms
 * text to the terms screen and closes this one.
 */
package com.syterel.com.android.migym.features.tryus.activities;

import android.content.Intent;
import android.os.Bundle;

import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.features.base.activities.BaseSherlockActivity;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.ActivityTryUsBinding;

import java.util.Map;

/**
 * The selected gym's trial offer from its features ("try_us_offer"), with a button to its terms
 * ("terms_and_conditions").
 */
public class TryUsActivity extends BaseSherlockActivity {
    private ActivityTryUsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        GymManager.currentOpenActivity = getClass().getName();
        createToolbarWithSingleTitle(binding.toolbarView.appbarLayout, getString(R.string.title_activity_try_us), this);
    }

    @Override
    public void activityInitialization() {
        binding = ActivityTryUsBinding.inflate(getLayoutInflater());
        binding.tryUsLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        mDrawerLayout.addView(binding.getRoot(), 0);

        // The map is read once, and the button's listener keeps it, so the terms text is the one
        // stored when the screen was built.
        Map<String, String> features = MiGymRepository.getInstance(this)
                .getChainFeatures(Preferences.getSelectedGymIDFromPreference(this));
        String offer = features.get("try_us_offer");
        binding.textTryUsOffer.setTextColor(appTextColor);
        // A missing or empty offer shows the fallback string instead of a blank text.
        binding.textTryUsOffer.setText(offer != null && !offer.isEmpty() ? offer : getString(R.string.try_us_no_offer));
        binding.btnTryUsTerms.setOnClickListener(view -> {
            Intent intent = new Intent(this, TermsAndConditionsActivity.class);
            // With no selected gym the terms screen gets an empty name.
            intent.putExtra("Selected_Gym_Name", selectedGym != null ? selectedGym.getName() : "");
            // When the gym has no "terms_and_conditions" feature, this extra is null.
            intent.putExtra("Terms_And_Conditions_Text", features.get("terms_and_conditions"));
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        });
    }

    @Override
    public void refreshScreen() {
    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return true;
    }
}
