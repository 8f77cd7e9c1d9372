/*
 * Builds the sign-in screen from the membership sign-in layout, relabelled for logging in and
 * prefilled with the given username. A tap disables the button and posts the URL-encoded
 * credentials and the chosen gym id to the login API. The reply comes back on the main thread. A
 * token is saved under that gym id, this screen is popped and the inherited goToNextScreen
 * continues the flow. Any failure re-enables the button and shows the message in an alert.
 */
package com.syterel.com.android.migym.features.schedules.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.entity.Gym;
import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.network.NetworkHelper;
import com.syterel.com.android.migym.util.toolbar.controller.ToolbarController;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.ActivityMembershipSignInDetailsBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member login inside the reservation flow. The token is stored for the gym (the given one, else
 * the selected event's, or the selected gym's on the reservation list), then the flow goes on with
 * the flags it was given.
 */
public class LoginFragment extends ReservationParentFragment {
    /**
     * Null when the caller gave no gym; getLoginGymId then falls back to the selected event or the
     * stored selection.
     */
    private Gym gym;
    private String username = "";
    /**
     * Kept here because getLoginGymId reads it; it is also handed to the parent constructor.
     */
    private boolean isFromReservationListPage;
    private ActivityMembershipSignInDetailsBinding binding;

    public LoginFragment() {
    }

    /**
     * The settings, book-it, favorites and auto-recovery flags are only passed on to
     * ReservationParentFragment.
     */
    public LoginFragment(Gym gym, String username, boolean isFromReservationListPage, boolean isFromSettingsPage,
                         boolean isBookItButtonClicked, boolean isFromFavoritesListPage, boolean isAutoRecoveryFailed) {
        super(isFromReservationListPage, isFromSettingsPage, isBookItButtonClicked, isFromFavoritesListPage, isAutoRecoveryFailed);
        this.gym = gym;
        this.username = username;
        this.isFromReservationListPage = isFromReservationListPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init();
        binding = ActivityMembershipSignInDetailsBinding.inflate(inflater, container, false);
        binding.signInDetailsLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        ToolbarController.createToolbarWithTitleAndBackButton(binding.toolbarView.appbarLayout, getString(R.string.log_in), null,
                getActivity(), true);
        binding.editTextUsername.setHint(R.string.mem_signin_username_hint);
        binding.editTextUsername.setText(username);
        binding.btnSignIn.setText(R.string.log_in);
        // The username is trimmed so stray spaces around it don't break the lookup. The password
        // is sent exactly as typed.
        binding.btnSignIn.setOnClickListener(view -> login(binding.editTextUsername.getText().toString().trim(),
                binding.editTextPassword.getText().toString()));
        return binding.getRoot();
    }

    /**
     * The checks run in order. With a gym given, its id wins. With none, coming from the
     * reservation list or having no selected event uses the stored gym, even when an event is
     * selected. Otherwise the event's gym is used. Example: gym null, not from the list, event in
     * gym "g2" gives "g2".
     */
    private String getLoginGymId() {
        if (gym != null) return gym.getId();
        if (isFromReservationListPage || selectedEvent == null) return Preferences.getSelectedGymIDFromPreference(getActivity());
        return selectedEvent.getGymId();
    }

    private void login(String user, String password) {
        String gymId = getLoginGymId();
        // Blocks a second submit while the call runs. It is re-enabled only on failure, because on
        // success this fragment is popped.
        binding.btnSignIn.setEnabled(false);
        // Encoding keeps characters such as & or = in a password from splitting the query. The
        // format fills the username, password and gym id in that order.
        NetworkHelper.callApiAsync("POST", String.format(ApiConstants.API_LOGIN, NetworkHelper.encode(user), NetworkHelper.encode(password), gymId), (body, error) -> {
            // The reply can arrive after the fragment was removed. Without this guard,
            // getActivity, getString and the binding could be used with no host.
            if (!isAdded()) return;
            try {
                // A failed call becomes a JSONException carrying the error text, so network, HTTP
                // and parse failures all end in the same alert.
                if (body == null) throw new JSONException(error);
                // The token is stored per gym id. A body without "auth_token" also throws and
                // shows the alert.
                Preferences.saveAuthToken(getActivity(), gymId, new JSONObject(body).getString("auth_token"));
                // The login screen leaves the back stack before the next screen is opened, so back
                // does not return to it.
                getParentFragmentManager().popBackStack();
                goToNextScreen();
            } catch (JSONException exception) {
                binding.btnSignIn.setEnabled(true);
                createAlert(getString(R.string.sign_in_failed), exception.getMessage());
            }
        });
    }
}
