/*
 * Shows the signed-in member's number, name, email and home gym, and offers logout or a jump to
 * the schedule screen. The login comes from the launching intent and is persisted, or is restored
 * from preferences when the intent carries none. Showing the account also stores the member's
 * remote user ID and records a local membership card for the selected gym if none exists. Logout
 * clears those preferences, deletes the card locally and through BarcodeDeleteTask, and returns to
 * MemberShipSignInActivity.
 */
package com.syterel.com.android.migym.features.trp.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.features.barcode.service.BarcodeDeleteTask;
import com.syterel.com.android.migym.features.base.activities.BaseSherlockActivity;
import com.syterel.com.android.migym.features.notification.util.PushNotificationUtil;
import com.syterel.com.android.migym.features.trp.login.model.MembershipLogin;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.miscellaneous.ScheduleUtil;
import com.syterel.com.android.migym.util.miscellaneous.Utilities;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.ActivityMembershipAccountDetailsBinding;

public class MemberShipAccountDetailsActivity extends BaseSherlockActivity {
    private MembershipLogin memberShipLogin;
    private ActivityMembershipAccountDetailsBinding binding;

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return true;
    }

    private void getExtras() {
        // When the extra is present it is serialized into preferences, so a later launch without
        // it, such as the redirect from MemberShipSignInActivity, can restore the same login.
        memberShipLogin = (MembershipLogin) getIntent().getSerializableExtra("memberLogin");
        if(memberShipLogin != null){
            String memberLoginObject=memberShipLogin.serialize();
            Preferences.saveMemberLoginObject(getCurrentContext(), memberLoginObject);
        }else{
            memberShipLogin=Preferences.getSavedMemberLoginObject(getCurrentContext());
        }
    }

    private void initViews() {
        // A non-empty stored user ID makes MemberShipSignInActivity skip its form and open this
        // screen directly; logout resets it to an empty string.
        Preferences.saveMemberShipUserIdToPreference(getCurrentContext(), memberShipLogin.remoteUserId);
        binding.textAccMemNumber.setText(memberShipLogin.memberShipNumber);
        String name = memberShipLogin.fName + " " + memberShipLogin.lName;
        binding.textAccName.setText(name);
        binding.textAccEmail.setText(memberShipLogin.email);
        // The home gym comes from the login's favoriteResultId, while the card methods below key
        // on the base class's selectedGym instead.
        Gym gym= MiGymRepository.getInstance(this).getSelectedGym(memberShipLogin.favoriteResultId);
        binding.textAccHomeGym.setText(gym.getShortName());
        // Runs after the number and name fields are filled, since registerBarcodeToServer reads
        // its values back from those text views.
        registerBarcodeToServer();
    }

    private void setOnClickListener() {
        binding.btnLogout.setOnClickListener(view -> logout());

        binding.btnAccDetailsGoToApp.setOnClickListener(view -> ScheduleUtil.startScheduleScreen(getCurrentContext()));
    }

    private void setCustomFonts() {
        binding.btnAccDetailsGoToApp.setTypeface(Utilities.getCustomFontsRobotoLight(getCurrentContext()));
        binding.btnLogout.setTypeface(Utilities.getCustomFontsRobotoLight(getCurrentContext()));
    }

    @Override
    public void onBackPressed() {
        startHomeActivity();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras runs before init so memberShipLogin is set before any view setup reads it.
        getExtras();
        super.init(this);
        GymManager.currentOpenActivity = this.getClass().getName();
        PushNotificationUtil.redirectToNotificationsPageIfAny(this);
    }

    @Override
    public void activityInitialization() {
        binding = ActivityMembershipAccountDetailsBinding.inflate(getLayoutInflater());
        ScrollView scrollView = binding.getRoot();

        binding.memAccDetailsTopLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        for (TextView text : new TextView[]{binding.textAccMemNumber, binding.textAccName, binding.textAccEmail, binding.textAccHomeGym}) {
            text.setTextColor(appTextColor);
        }
        mDrawerLayout.addView(scrollView, 0);

        setCustomFonts();
        setOnClickListener();
        initViews();
    }

    private void logout() {
        // Clearing the user ID stops the sign-in screen from redirecting back here, and the saved
        // login object is blanked as well.
        Preferences.saveMemberShipNumberToPreference(getCurrentContext(), "");
        Preferences.saveMemberShipUserIdToPreference(getCurrentContext(), "");
        Preferences.saveMemberLoginObject(getCurrentContext(),"");
        // removeBarcode reads the member number from the text view, not from preferences, so
        // clearing preferences first does not change which card is removed.
        removeBarcode();
        startActivity(new Intent(this, MemberShipSignInActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    private void registerBarcodeToServer() {
        // Example: with 12345 shown, a card is inserted for the selected gym only if
        // isMembershipCardAlreadyExist returns false for that gym and number, so repeat visits add
        // no duplicate; an empty number skips the check.
        String memberNumber = binding.textAccMemNumber.getText().toString();
        if (!TextUtils.isEmpty(memberNumber)) {
            boolean isExist = MiGymRepository.getInstance(this).isMembershipCardAlreadyExist(selectedGym.getId(), memberNumber);
            if (!isExist) {
                String memberName = binding.textAccName.getText().toString();
                insertToMemberShipTable(memberNumber, memberName);
            }
        }
    }

    private void deleteBarcode(String memberNumber) {
       // Asks BarcodeDeleteTask to remove the card remotely, keyed by the member number and this
       // install's Firebase installation ID.
       new BarcodeDeleteTask(memberNumber, Preferences.getFirebaseInstallationId(getCurrentContext())).execute();
    }

    private void insertToMemberShipTable(String memberNumber, String memberName) {
        MiGymRepository.getInstance(this).saveMemberCardData(memberNumber, memberName, selectedGym.getId());
    }

    private void removeBarcode() {
        String memberNumber = binding.textAccMemNumber.getText().toString().trim();
        MiGymRepository.getInstance(this).deleteMembershipCard(selectedGym.getId(), memberNumber);
        deleteBarcode(memberNumber);
    }

    @Override
    public void refreshScreen() {
        //no-op
    }
}
