/*
 * Shows, as soon as the service is constructed, a two-button dialog asking whether the user is a
 * member. Choosing member opens the membership sign-in screen, and choosing non-member opens the
 * try-us screen. Either path clears the first-launch preference flag, starts the target activity,
 * finishes the current one and plays a slide-left transition. The supplied context must be an
 * Activity, because both fields point to the same object. MemberListener and NonMemberListener
 * offer the same navigation for plain DialogInterface clicks, dismissing the dialog first.
 */
package com.syterel.com.android.migym.features.trp.login.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.features.trp.login.activities.MemberShipSignInActivity;
import com.syterel.com.android.migym.features.tryus.activities.TryUsActivity;
import com.syterel.com.android.migym.util.alertdialog.AlertDialogController;
import com.syterel.com.migym.memberme.R;

public class TRPLoginService {

    private final Context activityContext;
    private final Activity activity;


    public TRPLoginService(Context context) {
        this.activityContext = context;
        // The cast throws ClassCastException when the context is not an Activity, so construction
        // fails before any dialog appears.
        this.activity = (Activity) activityContext;
        // Showing the dialog from the constructor means that creating the service is enough to
        // prompt the user; no separate call is needed.
        createFirstLaunchAlert();
    }

    //-----------------------------------------------Member object functions-----------------------------------------------//
    private final class MemberListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissDialog(dialog);
            gotoMemberSignInView();
        }
    }

    /**
     * The method which navigates the user to member sign-in view
     */
    private void gotoMemberSignInView() {
        // The flag is cleared before leaving, so it is stored whichever button the user picks.
        setTheAppIsNotFirst();
        Intent intent = new Intent(activityContext, MemberShipSignInActivity.class);
        activity.startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back on the sign-in
        // screen does not return to the prompt.
        activity.finish();
        // This is called after startActivity and finish so that it applies to this particular
        // switch.
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
    //-------------------------------------------------------------------------------------------------------------------//


    //------------------------------------------Non-member object functions----------------------------------------------//
    private final class NonMemberListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissDialog(dialog);
            gotoTryUsView();
        }
    }

    /**
     * The method which will navigate the user to first launch or try us view
     */
    private void gotoTryUsView() {
        setTheAppIsNotFirst();
        Intent intent = new Intent(activityContext, TryUsActivity.class);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * The method which will update first time flag if it is first time
     */
    private void setTheAppIsNotFirst() {
        // The preference is written only while it is still true, so repeated navigations do not
        // rewrite it.
        if (Preferences.isFirstTime(activityContext))
            Preferences.setIsFirstTime(false, activityContext);
    }


    /**
     * The method which shows the Alert Dialog
     */
    public void createFirstLaunchAlert() {

        String appName = activity.getResources().getString(R.string.app_name);
        // The app name is substituted into the placeholder in the message resource.
        String message = String.format(activityContext.getResources().getString(R.string.mem_alert_message), appName);
        String title = activityContext.getResources().getString(R.string.title_activity_membership_signin_activity);
        String positiveButton = activityContext.getResources().getString(R.string.mem_member);
        String negativeButton = activityContext.getResources().getString(R.string.mem_non_member);

        AlertDialogController.AlertDialogListener membershipAlertListener = new AlertDialogController.AlertDialogListener() {
            @Override
            public void onPositiveClick(int buttonsCount) {
                gotoMemberSignInView();
            }

            @Override
            public void onNegativeClick(int buttonsCount) {
                gotoTryUsView();
            }

            // Only positive and negative labels are passed to showAlertDialog, so a neutral click
            // has nothing to do.
            @Override
            public void onNeutralClick(int buttonsCount) {
            }

        };

        AlertDialogController alertDialogController = new AlertDialogController(activityContext, membershipAlertListener);
        // The positive button maps to member sign-in and the negative button maps to the try-us
        // screen.
        alertDialogController.showAlertDialog(title, message, positiveButton, negativeButton);
    }


    //-------------------------------------------------------------------------------------------------------------------//

    /**
     * This method dismiss current visible alert dialog.
     *
     * @param dialog - Provide dialog object
     */
    private void dismissDialog(DialogInterface dialog) {
        // The null guard lets callers pass a missing dialog without a crash.
        if (dialog != null)
            dialog.dismiss();
    }

}
