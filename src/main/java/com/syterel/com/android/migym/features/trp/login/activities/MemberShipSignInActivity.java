/*
 * Serves as the entry point for membership sign-in: if a membership user ID is already stored it
 * forwards straight to MemberShipAccountDetailsActivity, otherwise it shows a form for a member
 * number. On the first launch the form stays hidden behind an alert asking whether the user is a
 * member; the member answer reveals the form and the non-member answer opens TryUsActivity, both
 * clearing the first-time flag. A number, or none through the without-card button, is saved to
 * preferences and passed on to MemberShipSignInDetailsActivity with a loginType extra. While the
 * form is open, an internet listener drives an offline banner.
 */
package com.syterel.com.android.migym.features.trp.login.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syterel.com.android.migym.data.business.GymConfig;
import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.features.base.activities.BaseSherlockActivity;
import com.syterel.com.android.migym.features.notification.util.PushNotificationUtil;
import com.syterel.com.android.migym.features.tryus.activities.TryUsActivity;
import com.syterel.com.android.migym.util.alertdialog.AlertDialogController;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.flurry.FlurryMetricsController;
import com.syterel.com.android.migym.util.miscellaneous.BarcodeUtil;
import com.syterel.com.android.migym.util.miscellaneous.ScheduleUtil;
import com.syterel.com.android.migym.util.miscellaneous.Utilities;
import com.syterel.com.android.migym.util.network.NetworkHelper;
import com.syterel.com.android.migym.util.network.internetlistener.InternetConnectionChecker;
import com.syterel.com.android.migym.util.network.internetlistener.InternetConnectionListener;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.ActivityMembershipSignInBinding;

public class MemberShipSignInActivity extends BaseSherlockActivity implements InternetConnectionListener {
    private ActivityMembershipSignInBinding binding;
    private InternetConnectionChecker internetConnectionChecker;

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return true;
    }

    /**
     * Handles the member button of the first-launch alert dialog.
     */
    private final class MemberListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            setTheAppIsNotFirst();
            dismissDialog(dialog);
            binding.memSignInTopLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the non-member button of the first-launch alert dialog.
     */
    private final class NonMemberListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissDialog(dialog);
            gotoTryUsView();
        }
    }

    private void createFirstLaunchAlert() {
        String appName = getCurrentContext().getResources().getString(R.string.app_name);
        String alertMessage = String.format(getCurrentContext().getResources().getString(R.string.mem_alert_message), appName);
        AlertDialogController.AlertDialogListener dialogListener = new AlertDialogController.AlertDialogListener() {
            @Override
            public void onPositiveClick(int index) {
                // This will set the first launch of the app is changed to false.
                setTheAppIsNotFirst();
                // The form, hidden in activityInitialization on a first launch, appears only once
                // the user answers as a member.
                binding.memSignInTopLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNegativeClick(int index) {
                // gotoTryUsView also clears the first-time flag, so either answer keeps this alert
                // from showing on later launches.
                gotoTryUsView();
            }

            @Override
            public void onNeutralClick(int index) {
                //no-op
            }
        };
        // The member and non-member labels become the positive and negative buttons, handled by
        // onPositiveClick and onNegativeClick above.
        String ok = getCurrentContext().getResources().getString(R.string.mem_member);
        String cancel = getCurrentContext().getResources().getString(R.string.mem_non_member);
        String title = getCurrentContext().getResources().getString(R.string.title_activity_membership_signin_activity);
        AlertDialogController alertDialogController = new AlertDialogController(getCurrentContext(), dialogListener);
        alertDialogController.showAlertDialog(title, alertMessage, ok, cancel);
    }

    private void dismissDialog(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void setTheAppIsNotFirst() {
        // This will set the first launch of the app is changed to false.
        if (Preferences.isFirstTime(getCurrentContext())) {
            Preferences.setIsFirstTime(false, getCurrentContext());
        }
    }

    private void gotoTryUsView() {
        // This will set the first launch of the app is changed to false.
        setTheAppIsNotFirst();
        Intent nextScreen = new Intent(getCurrentContext(), TryUsActivity.class);
        getCurrentContext().startActivity(nextScreen);
        // Finishing takes the sign-in screen off the back stack, so going back from TryUsActivity
        // does not return here.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    private void initViews() {
        String memberNumber = Preferences.getMemberShipNumberFromPreference(getCurrentContext());
        // A blank or whitespace-only stored number leaves the field empty; a non-blank one is
        // shown as stored, untrimmed.
        if (memberNumber != null && !"".equalsIgnoreCase(memberNumber.trim())) {
            binding.editTextMemberNumber.setText(memberNumber);
        }
    }

    private void setOnClickListener() {
        binding.btnMemSignInNext.setOnClickListener(view -> {
            Utilities.checkKeyboardVisible(getCurrentContext(), binding.btnMemSignInNext);
            // Trimming before validation turns an input of only spaces into an empty string, which
            // triggers the enter-number alert.
            buttonNextClicked(binding.editTextMemberNumber.getText().toString().trim());
        });

        binding.btnMemSignInWithoutCard.setOnClickListener(view -> {
            // This path saves the raw field text without trimming or validation, so it may be
            // empty, and passes loginType withOutID.
            saveMemberShipNumber(binding.editTextMemberNumber.getText().toString());
            Utilities.checkKeyboardVisible(getCurrentContext(), binding.btnMemSignInWithoutCard);
            gotoMemberShipSignInDetailsView("withOutID");
        });

        binding.textMemSignInSkip.setOnClickListener(view -> {
            Utilities.checkKeyboardVisible(getCurrentContext(), binding.textMemSignInSkip);
            // Opens the schedule without finishing this activity.
            ScheduleUtil.startScheduleScreen(getCurrentContext());
        });
    }

    private void setCustomFonts() {
        binding.btnMemSignInNext.setTypeface(Utilities.getCustomFontsRobotoLight(this));
        binding.btnMemSignInWithoutCard.setTypeface(Utilities.getCustomFontsRobotoLight(this));
        binding.editTextMemberNumber.setTypeface(Utilities.getCustomFontsRobotoLight(this));
    }

    private void buttonNextClicked(String memberNumber) {
        // Example: an input of " 12ab " arrives as "12ab"; it is saved and forwarded with withID
        // only if BarcodeUtil.isAlpha accepts it, otherwise the alert asks for a member number and
        // nothing is saved.
        if (!TextUtils.isEmpty(memberNumber) && BarcodeUtil.isAlpha(memberNumber)) {
            saveMemberShipNumber(memberNumber);
            gotoMemberShipSignInDetailsView("withID");
        } else {
            new AlertDialogController(this).showAlertDialog("",
                    getResources().getString(R.string.mem_signin_enter_mem_number),
                    getResources().getString(R.string.ok));
        }
    }

    private void saveMemberShipNumber(String memberNumber) {
        Preferences.saveMemberShipNumberToPreference(getCurrentContext(), memberNumber);
    }

    private void gotoMemberShipSignInDetailsView(String loginType) {
        Intent nextScreen = new Intent(this, MemberShipSignInDetailsActivity.class);
        // The loginType extra is withID from the Next button and withOutID from the without-card
        // button.
        nextScreen.putExtra("loginType", loginType);
        // Calling finish before startActivity still opens the new screen; this activity simply
        // leaves the back stack.
        finish();
        startActivity(nextScreen);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the private no-argument startActivity below, not the platform's
        // startActivity(Intent).
        startActivity();
    }

    private void startActivity() {
        String memberShipUserId = Preferences.getMemberShipUserIdFromPreference(this);
        // MemberShipAccountDetailsActivity writes this ID when it shows an account and resets it
        // to an empty string on logout, so only a signed-in member is redirected.
        if (memberShipUserId != null && !TextUtils.isEmpty(memberShipUserId)) {
            Intent intent = new Intent(this, MemberShipAccountDetailsActivity.class);
            // No extra is attached, so the account screen falls back to the login object it saved
            // in preferences.
            startActivity(intent);
            // On this path init, the toolbar and the connection listener setup are skipped,
            // leaving internetConnectionChecker null when onDestroy runs.
            finish();
        } else {
            super.init(this);
            GymManager.currentOpenActivity = this.getClass().getName();
            String title = getResources().getString(R.string.title_activity_membership_signin_activity);
            // With more than one gym, the selected gym's short name is prefixed: a short name of
            // Downtown gives "Downtown " followed by the sign-in title. A single-gym setup, a
            // missing gym or a missing name keeps the plain title.
            if(!GymConfig.getInstance().isOnlyOneGym()){
                if(selectedGym != null && selectedGym.getShortName() != null)
                    title = selectedGym.getShortName()+" "+title;
            }
            createToolbarWithSingleTitle(binding.toolbarView.appbarLayout, title, this);
            PushNotificationUtil.redirectToNotificationsPageIfAny(this);
            //Sets up the internet connection listener for this particular activity.
            internetConnectionChecker = NetworkHelper.setupInternetConnectionListener(this,
                    binding.membershipSigninNetworkOfflineAlert.getRoot());
        }
    }

    @Override
    public void activityInitialization() {
        binding = ActivityMembershipSignInBinding.inflate(getLayoutInflater());
        LinearLayout linearLayout = binding.getRoot();

        binding.memSignInBaseLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        mDrawerLayout.addView(linearLayout, 0);

        binding.memSignInTopLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        binding.textMemSignInSkip.setTextColor(appTextColor);
        //Set the top layout hidden for only the first launch.
        binding.memSignInTopLayout.setVisibility(View.GONE);

        setCustomFonts();
        setOnClickListener();
        initViews();
        boolean isAppFirst = Preferences.isFirstTime(getCurrentContext());
        if (isAppFirst) {
            //Show an alert if the App is running first time.
            createFirstLaunchAlert();
        } else {
            //Show the top layout
            binding.memSignInTopLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setupInternetConnectionListener in startActivity, which only the sign-in path
        // runs.
        NetworkHelper.removeInternetConnectionListener(this, internetConnectionChecker);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a page view for the login form each time the activity starts.
        FlurryMetricsController.setupPageViewedMetric("View Login Form", null, this);
    }

    @Override
    public void onInternetConnectionChanged(boolean isOnline) {
        // Toggles the offline banner in this layout from the reported connection state.
        NetworkHelper.showOrHideOfflineBanner(binding.membershipSigninNetworkOfflineAlert.getRoot(), isOnline);
    }

    @Override
    public void refreshScreen() {
        //no-op
    }
}
