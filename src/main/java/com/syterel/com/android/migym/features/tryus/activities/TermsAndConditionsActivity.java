/*
 * Displays HTML terms and conditions received through intent extras, under a toolbar titled with
 * the selected gym name. A banner appears when the device goes offline. onCreate reads binding and
 * selectedGymName after super.init(this), so it relies on activityInitialization having already
 * filled them by then. The connectivity listener is registered in onCreate and removed in
 * onDestroy. Pressing back returns to TryUsActivity instead of the usual home behaviour.
 */
package com.syterel.com.android.migym.features.tryus.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.LinearLayout;

import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.features.base.activities.BaseSherlockActivity;
import com.syterel.com.android.migym.features.notification.util.PushNotificationUtil;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.network.NetworkHelper;
import com.syterel.com.android.migym.util.network.internetlistener.InternetConnectionChecker;
import com.syterel.com.android.migym.util.network.internetlistener.InternetConnectionListener;
import com.syterel.com.android.migym.util.toolbar.controller.ToolbarController;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.ActivityTermsAndConditionsBinding;
import com.google.android.material.appbar.AppBarLayout;

public class TermsAndConditionsActivity extends BaseSherlockActivity
        implements InternetConnectionListener {

    /**
     * Empty defaults keep the toolbar title and details text blank when the extras are missing.
     */
    String selectedGymName = "";
    String termsAndConditionsText = "";
    private ActivityTermsAndConditionsBinding binding;
    private InternetConnectionChecker internetConnectionChecker;


    @Override
    public void activityInitialization() {
        binding = ActivityTermsAndConditionsBinding.inflate(getLayoutInflater());

        LinearLayout contentView = binding.getRoot();
        // Index 0 places this content first among mDrawerLayout's children.
        mDrawerLayout.addView(contentView, 0);

        binding.termsAndConditionsTopLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default of "" is used when the key is absent.
            selectedGymName = extras.getString("Selected_Gym_Name", "");
            termsAndConditionsText = extras.getString("Terms_And_Conditions_Text", "");
        }

        binding.textTermsAndConditionsDetails.setTextColor(appTextColor);
        binding.textTermsAndConditionsGymName.setTextColor(appTextColor);

        // Only non-empty text is parsed; otherwise the details view keeps its layout text.
        if (termsAndConditionsText != null && !termsAndConditionsText.isEmpty()) {
            Spanned result;
            // API 24 and later require the flags overload, while older versions fall back to the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(termsAndConditionsText, Html.FROM_HTML_MODE_LEGACY);
            } else {
                result = Html.fromHtml(termsAndConditionsText);
            }
            binding.textTermsAndConditionsDetails.setText(result);
        }
        // This view always shows the fixed try_us_terms string, whatever gym name arrived.
        binding.textTermsAndConditionsGymName.setText(getResources().getString(R.string.try_us_terms));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        // Records this class name as the currently open activity in shared GymManager state.
        GymManager.currentOpenActivity = getClass().getName();

        AppBarLayout appbarLayout = binding.toolbarView.appbarLayout;
        // An empty name yields an empty title, not null.
        ToolbarController.createToolbarWithTitleAndBackButton(appbarLayout,(selectedGymName!=null && !selectedGymName.isEmpty())?selectedGymName:"",null,this,true);
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
        // The checker is kept so that onDestroy can unregister exactly this listener.
        internetConnectionChecker = NetworkHelper.setupInternetConnectionListener(this, binding.termsAndConditionsNetworkOfflineAlert.getRoot());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkHelper.removeInternetConnectionListener(this, internetConnectionChecker);
    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        // Navigation is done here: open TryUsActivity, close this screen and use the right-slide
        // transition that mirrors the left-slide forward animation, then return false.
        Intent intent = new Intent(TermsAndConditionsActivity.this, TryUsActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        return false;
    }

    @Override
    public void onInternetConnectionChanged(boolean isConnected) {
        // isConnected directly drives the banner, so the banner is shown while offline and hidden
        // once the connection returns.
        NetworkHelper.showOrHideOfflineBanner(binding.termsAndConditionsNetworkOfflineAlert.getRoot(), isConnected);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void refreshScreen() {

    }
}
