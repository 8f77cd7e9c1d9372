/*
 * Signs a member in to the selected gym with two chained API calls: the login POST returns a
 * token, which is saved under the gym id and then used to fetch the member profile. The login type
 * comes from the intent and decides the username hint and whether the field is prefilled. A press
 * on the sign-in button disables it until a step fails (showFailure turns it back on) or the
 * account details screen replaces this one. Back leads to the first sign-in step, not home.
 */
package com.syterel.com.android.migym.features.trp.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.data.business.GymManager;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.features.base.activities.BaseSherlockActivity;
import com.syterel.com.android.migym.features.trp.login.model.MembershipLogin;
import com.syterel.com.android.migym.util.alertdialog.AlertDialogController;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.network.NetworkHelper;
import com.syterel.com.android.migym.util.toolbar.controller.ToolbarController;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.ActivityMembershipSignInDetailsBinding;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Member sign-in for the selected gym, with the membership number ("withID") or the email
 * ("withOutID") and a password. The token is stored for the gym, and the member profile opens
 * the account details; a failed sign-in shows the server's message.
 */
public class MemberShipSignInDetailsActivity extends BaseSherlockActivity {
    private ActivityMembershipSignInDetailsBinding binding;
    private boolean isWithId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "loginType" extra gives null, and "withID".equals(null) is false, so the email
        // form is the default. This must be set before activityInitialization runs, since that
        // method reads it.
        isWithId = "withID".equals(getIntent().getStringExtra("loginType"));
        super.init(this);
        GymManager.currentOpenActivity = getClass().getName();
        // binding is only assigned in activityInitialization, so it must have run by this line or
        // this call throws.
        ToolbarController.createToolbarWithTitleAndBackButton(binding.toolbarView.appbarLayout,
                getString(R.string.title_activity_membership_signin_activity), null, this, true);
    }

    @Override
    public void activityInitialization() {
        binding = ActivityMembershipSignInDetailsBinding.inflate(getLayoutInflater());
        binding.signInDetailsLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        mDrawerLayout.addView(binding.getRoot(), 0);
        if (isWithId) {
            binding.editTextUsername.setHint(R.string.mem_signin_number_hint);
            // Only the membership-number form is prefilled, with the number kept in preferences.
            binding.editTextUsername.setText(Preferences.getMemberShipNumberFromPreference(this));
        } else {
            binding.editTextUsername.setHint(R.string.mem_signin_username_hint);
        }
        // The username is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        binding.btnSignIn.setOnClickListener(view -> signIn(binding.editTextUsername.getText().toString().trim(),
                binding.editTextPassword.getText().toString()));
    }

    private void signIn(String username, String password) {
        // With no selected gym an empty id is sent, and the token is later stored under "".
        String gymId = selectedGym != null ? selectedGym.getId() : "";
        // Disabling blocks a second login request while one is in flight.
        binding.btnSignIn.setEnabled(false);
        // Both values are URL-encoded into the login path; callApiAsync works off the main thread
        // and calls back on the main thread.
        NetworkHelper.callApiAsync("POST", String.format(ApiConstants.API_LOGIN, NetworkHelper.encode(username), NetworkHelper.encode(password), gymId), (body, error) -> {
            // A null body means the call failed; a body without a token also fails, but with a
            // null error, so the dialog shows an empty message.
            String token = body == null ? null : readToken(body);
            if (token == null) {
                showFailure(error);
                return;
            }
            // The token is saved before the profile call, so it stays saved even if that call
            // fails.
            Preferences.saveAuthToken(this, gymId, token);
            NetworkHelper.callApiAsync("GET", String.format(ApiConstants.API_GET_MEMBER_PROFILE, NetworkHelper.encode(token)), (profile, profileError) -> {
                // deserialize gives null only for text that is not a JSON object; missing profile
                // fields still give a login, with empty strings.
                MembershipLogin login = profile == null ? null : MembershipLogin.deserialize(profile);
                if (login == null) {
                    showFailure(profileError);
                    return;
                }
                Intent intent = new Intent(this, MemberShipAccountDetailsActivity.class);
                intent.putExtra("memberLogin", login);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            });
        });
    }

    private static String readToken(String body) {
        try {
            String token = new JSONObject(body).optString("auth_token");
            // optString gives "" for a missing key, so an absent or empty token counts as a failed
            // sign-in.
            return token.isEmpty() ? null : token;
        } catch (JSONException exception) {
            return null;
        }
    }

    private void showFailure(String message) {
        // Turning the button back on here is what allows another attempt after any failure.
        binding.btnSignIn.setEnabled(true);
        new AlertDialogController(this).showAlertDialog(getString(R.string.sign_in_failed),
                message != null ? message : "", getString(R.string.ok));
    }

    /** Back returns to the first sign-in step. */
    @Override
    protected boolean shouldGoHomeOnBackPress() {
        startActivity(new Intent(this, MemberShipSignInActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        return false;
    }

    @Override
    public void refreshScreen() {
    }
}
