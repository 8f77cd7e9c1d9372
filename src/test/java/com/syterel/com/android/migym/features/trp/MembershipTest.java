/*
 * Checks the membership screens against StubServerRule's server: the first-launch prompt, the
 * member-number check, sign-in with or without a card, the account page with logout, and the
 * try-us terms. Screens hand data along through intents, such as the login type and the serialized
 * member login. They also share data through Preferences, which holds the member number, user id
 * and auth token. Each test builds an activity with Robolectric, acts on its views and reads the
 * intent it started.
 */
package com.syterel.com.android.migym.features.trp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.features.trp.login.activities.MemberShipAccountDetailsActivity;
import com.syterel.com.android.migym.features.trp.login.activities.MemberShipSignInActivity;
import com.syterel.com.android.migym.features.trp.login.activities.MemberShipSignInDetailsActivity;
import com.syterel.com.android.migym.features.trp.login.model.MembershipLogin;
import com.syterel.com.android.migym.features.trp.login.service.TRPLoginService;
import com.syterel.com.android.migym.features.tryus.activities.TermsAndConditionsActivity;
import com.syterel.com.android.migym.features.tryus.activities.TryUsActivity;
import com.syterel.com.android.migym.util.miscellaneous.StartUpManager;
import com.syterel.com.android.migym.testutil.StubServerRule;
import com.syterel.com.migym.memberme.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    @Rule
    public StubServerRule stub = new StubServerRule();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Presses the given button of the newest alert dialog and idles so the click's work runs, then
     * returns the class the activity started. It throws a NullPointerException if nothing was
     * started.
     */
    private static String pressAndGetNext(Activity activity, int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchPromptLeadsMembersToSignInAndOthersToTryUs() {
        // A plain Activity hosts the prompt that TRPLoginService shows from its constructor.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new TRPLoginService(host);
        assertEquals(MemberShipSignInActivity.class.getName(), pressAndGetNext(host, AlertDialog.BUTTON_POSITIVE));
        // Either answer clears the first-time flag, so the flag is set again before the second
        // prompt.
        assertFalse(Preferences.isFirstTime(context));

        Preferences.setIsFirstTime(true, context);
        new TRPLoginService(host);
        assertEquals(TryUsActivity.class.getName(), pressAndGetNext(host, AlertDialog.BUTTON_NEGATIVE));
        assertFalse(Preferences.isFirstTime(context));
    }

    @Test
    public void memberNumberMustBeLettersAndDigits() {
        Preferences.setIsFirstTime(false, context);
        MemberShipSignInActivity activity = Robolectric.buildActivity(MemberShipSignInActivity.class).setup().get();
        TextView number = activity.findViewById(R.id.edit_text_member_number);
        // A blank entry and one with symbols are both refused with the same alert, and the
        // activity stays open.
        for (String refused : new String[]{" ", "12-34!"}) {
            number.setText(refused);
            activity.findViewById(R.id.btn_mem_sign_in_next).performClick();
            assertEquals(context.getString(R.string.mem_signin_enter_mem_number),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertFalse(activity.isFinishing());
        }
        // Spaces around the number are trimmed before it is accepted and stored.
        number.setText(" M1001 ");
        activity.findViewById(R.id.btn_mem_sign_in_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("withID", next.getStringExtra("loginType"));
        assertEquals("M1001", Preferences.getMemberShipNumberFromPreference(context));
    }

    /**
     * Opens the sign-in details screen with the given login type, fills in the fields and taps
     * sign in. A null username leaves that field untouched, since the card login uses the stored
     * number.
     */
    private Activity signIn(String loginType, String username, String password) {
        Activity activity = Robolectric.buildActivity(MemberShipSignInDetailsActivity.class,
                new Intent(context, MemberShipSignInDetailsActivity.class).putExtra("loginType", loginType)).setup().get();
        if (username != null) ((TextView) activity.findViewById(R.id.edit_text_username)).setText(username);
        ((TextView) activity.findViewById(R.id.edit_text_password)).setText(password);
        activity.findViewById(R.id.btn_sign_in).performClick();
        return activity;
    }

    @Test
    public void signInWithOrWithoutTheCardOpensTheAccount() {
        Preferences.saveMemberShipNumberToPreference(context, "M1001");
        Activity withCard = signIn("withID", null, "secret1");
        // Sign-in is asynchronous, so the wait uses peek, which does not consume the started
        // intent read below.
        StubServerRule.waitFor(() -> shadowOf(withCard).peekNextStartedActivity() != null);
        MembershipLogin login = (MembershipLogin) shadowOf(withCard).getNextStartedActivity().getSerializableExtra("memberLogin");
        assertEquals("Sam", login.fName);
        // A successful card login also stores an auth token for gym g1.
        assertFalse(Preferences.getAuthToken(context, "g1").isEmpty());

        // An email typed in capitals still signs in to the same account.
        Activity withoutCard = signIn("withOutID", "SAM@example.com", "secret1");
        StubServerRule.waitFor(() -> shadowOf(withoutCard).peekNextStartedActivity() != null);
        assertEquals("u1", ((MembershipLogin) shadowOf(withoutCard).getNextStartedActivity().getSerializableExtra("memberLogin")).remoteUserId);

        // A wrong password shows the server's error message and starts nothing.
        Activity wrong = signIn("withOutID", "sam@example.com", "nope");
        StubServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid username or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(wrong).getNextStartedActivity());
    }

    @Test
    public void accountStoresTheCardOnceAndLogoutDeletesItHereAndOnTheServer() {
        // Builds the member login from JSON, with g1 as the home gym.
        MembershipLogin login = MembershipLogin.deserialize("{\"remote_user_id\":\"u1\",\"membership_number\":\"M1001\","
                + "\"first_name\":\"Sam\",\"last_name\":\"Rivera\",\"email\":\"sam@example.com\",\"favorite_result_id\":\"g1\"}");
        // Stores a text color for g1 and reloads the gym config so the account page picks it up.
        MiGymRepository.getInstance(context).saveChainFeatureData("{\"text_color\":\"rgb(33, 33, 33)\"}", "g1");
        new StartUpManager(context).readGymConfigFromPreference(false);
        Intent intent = new Intent(context, MemberShipAccountDetailsActivity.class).putExtra("memberLogin", login);
        // The account screen is built twice with the same intent, and the card must still be
        // stored only once.
        Robolectric.buildActivity(MemberShipAccountDetailsActivity.class, intent).setup();
        MemberShipAccountDetailsActivity account = Robolectric.buildActivity(MemberShipAccountDetailsActivity.class, intent).setup().get();
        assertEquals("Sam Rivera", ((TextView) account.findViewById(R.id.text_acc_name)).getText().toString());
        assertEquals("Downtown", ((TextView) account.findViewById(R.id.text_acc_home_gym)).getText().toString());
        assertEquals(Color.rgb(33, 33, 33), ((TextView) account.findViewById(R.id.text_acc_home_gym)).getCurrentTextColor());
        assertEquals(1, MiGymRepository.getInstance(context).getMembershipCardCount("g1"));
        assertEquals("u1", Preferences.getMemberShipUserIdFromPreference(context));

        // Logout deletes the local card and returns to sign-in at once; the server call runs in
        // the background, hence the wait.
        account.findViewById(R.id.btn_logout).performClick();
        assertFalse(MiGymRepository.getInstance(context).isMembershipCardAlreadyExist("g1", "M1001"));
        assertEquals(MemberShipSignInActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        StubServerRule.waitFor(() -> !stub.server.getDeletedBarcodes().isEmpty());
        // The server receives the member number, then the installation id, then a further name,
        // joined by slashes.
        assertEquals("M1001/" + Preferences.getFirebaseInstallationId(context) + "/FitClub", stub.server.getDeletedBarcodes().get(0));
        // Logout also clears the stored user id.
        assertTrue(Preferences.getMemberShipUserIdFromPreference(context).isEmpty());
    }

    @Test
    public void tryUsOpensTheGymsTermsAsHtml() {
        // The offer text and the terms, stored as HTML, are saved as g1's features.
        MiGymRepository.getInstance(context).saveChainFeatureData("{\"try_us_offer\":\"7 free days\",\"terms_and_conditions\":\"<p><b>Trial</b> terms</p>\"}", "g1");
        TryUsActivity tryUs = Robolectric.buildActivity(TryUsActivity.class).setup().get();
        assertEquals("7 free days", ((TextView) tryUs.findViewById(R.id.text_try_us_offer)).getText().toString());
        tryUs.findViewById(R.id.btn_try_us_terms).performClick();
        Intent termsIntent = shadowOf(tryUs).getNextStartedActivity();
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, termsIntent).setup().get();
        // The terms screen renders the HTML, so only the plain text remains after trimming.
        assertEquals("Trial terms", ((TextView) terms.findViewById(R.id.text_terms_and_conditions_details)).getText().toString().trim());
        // The toolbar title ends with the home gym's name.
        assertEquals("FitClub Downtown", ((androidx.appcompat.widget.Toolbar) terms.findViewById(R.id.toolbar)).getTitle());
    }
}
