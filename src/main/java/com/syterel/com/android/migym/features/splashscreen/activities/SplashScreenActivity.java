/*
 * Runs start-up as a chain of steps: chain gyms, then the selected gym fixed, then chain features,
 * then location features, then config and routing. Each step's API result is handed to a
 * repository save that ends with a broadcast. One receiver maps each broadcast action to the next
 * step. When a call fails, the next step is called directly, so the chain always moves on and
 * works from what is already stored. The receiver lives from onCreate to onDestroy.
 */
package com.syterel.com.android.migym.features.splashscreen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.features.trp.login.service.TRPLoginService;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.miscellaneous.ScheduleUtil;
import com.syterel.com.android.migym.util.miscellaneous.StartUpManager;
import com.syterel.com.android.migym.util.network.NetworkHelper;
import com.syterel.com.migym.memberme.R;

import java.util.List;

/**
 * The launcher. Loads the chain's gyms, then the chain features and the selected gym's location
 * features, each saved by the repository's background tasks, keeps the selected gym (the chain's
 * first when none is chosen), reloads GymConfig, then shows the member prompt on first launch or
 * opens the schedule. A failed call goes on with what is stored.
 */
public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Read from the app's chain_name string resource in onCreate and used for every chain-wide
     * call and gym lookup.
     */
    private String chainId;

    private final BroadcastReceiver savedListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the three actions added to the filter reach this switch. The default branch
            // therefore handles "read_location_features_async_completed".
            switch (intent.getAction()) {
                case "read_chain_gyms_async_completed":
                    onChainGymsSaved();
                    break;
                case "read_chainfeatures_async_completed":
                    onChainFeaturesSaved();
                    break;
                default:
                    onLocationFeaturesSaved();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView appName = new TextView(this);
        appName.setText(R.string.app_name);
        appName.setTextSize(32);
        appName.setGravity(Gravity.CENTER);
        appName.setTextColor(MiGymColorUtil.getBackgroundColor());
        setContentView(appName);

        chainId = getString(R.string.chain_name);
        // Stored before any call so code reading the chain preference during start-up sees this
        // build's chain.
        Preferences.setCurrentChainIDToPreference(this, chainId);
        IntentFilter filter = new IntentFilter("read_chain_gyms_async_completed");
        filter.addAction("read_chainfeatures_async_completed");
        filter.addAction("read_location_features_async_completed");
        // Registered before the first call so no save-completed broadcast is missed.
        registerReceiver(savedListener, filter);

        NetworkHelper.callApiAsync("GET", String.format(ApiConstants.API_GET_CHAIN_GYMS, chainId, "", "", "", "mi"), (body, error) -> {
            // With no body, nothing is saved and no broadcast will come, so the next step is
            // called here instead.
            if (body != null) MiGymRepository.getInstance(this).saveChainGymsDataAsynchronously(this, body, chainId);
            else onChainGymsSaved();
        });
    }

    private void onChainGymsSaved() {
        String gymId = Preferences.getSelectedGymIDFromPreference(this);
        MiGymRepository repository = MiGymRepository.getInstance(this);
        // An empty stored id, or one the repository no longer knows, is replaced by the chain's
        // first stored gym, or "" when none is stored. Example: on first launch the preference is
        // empty and the stored gyms are [g1, g2], so g1 is saved.
        if (gymId.isEmpty() || repository.getSelectedGym(gymId) == null) {
            List<Gym> gyms = repository.getAllGyms(chainId);
            gymId = gyms.isEmpty() ? "" : gyms.get(0).getId();
            Preferences.setSelectedGymIDToPreference(this, gymId);
        }
        // Copied to an effectively final local so the lambda can capture it.
        String selectedGymId = gymId;
        NetworkHelper.callApiAsync("GET", String.format(ApiConstants.API_CHAIN_FEATURES, chainId), (body, error) -> {
            if (body != null) repository.saveChainFeaturesDataAsynchronously(this, body, selectedGymId);
            else onChainFeaturesSaved();
        });
    }

    private void onChainFeaturesSaved() {
        // Read again from the preference, which onChainGymsSaved has just written, because this
        // step can also start from a broadcast.
        String gymId = Preferences.getSelectedGymIDFromPreference(this);
        NetworkHelper.callApiAsync("GET", String.format(ApiConstants.API_LOCATION_FEATURES, gymId), (body, error) -> {
            if (body != null) MiGymRepository.getInstance(this).saveLocationFeaturesDataAsynchronously(this, body, gymId);
            else onLocationFeaturesSaved();
        });
    }

    private void onLocationFeaturesSaved() {
        // True marks that location features were just saved. StartUpManager reads its stored
        // features the same way for either value.
        new StartUpManager(this).readGymConfigFromPreference(true);
        if (Preferences.isFirstTime(this)) {
            // On first launch, a TRPLoginService is created with this activity. The splash screen
            // is not finished here.
            new TRPLoginService(this);
        } else {
            ScheduleUtil.startScheduleScreen(this);
            // Finished so that back from the schedule does not return to the splash screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the receiver is unregistered, a save that completes after destroy no longer
        // advances the chain.
        unregisterReceiver(savedListener);
    }
}
