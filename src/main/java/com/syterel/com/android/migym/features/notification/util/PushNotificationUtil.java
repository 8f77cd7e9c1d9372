package com.syterel.com.android.migym.features.notification.util;

import android.app.Activity;

import com.syterel.com.android.migym.util.alertdialog.AlertDialogController;
import com.syterel.com.migym.memberme.R;

/**
 * Stand-in for push messages, which are not part of this build: a message carried by the
 * activity's intent is shown once in an alert.
 */
public class PushNotificationUtil {
    public static final String PUSH_MESSAGE = "push_message";

    public static void redirectToNotificationsPageIfAny(Activity activity) {
        String message = activity.getIntent().getStringExtra(PUSH_MESSAGE);
        if (message != null) {
            activity.getIntent().removeExtra(PUSH_MESSAGE);
            new AlertDialogController(activity).showAlertDialog(activity.getString(R.string.app_name), message,
                    activity.getString(R.string.ok));
        }
    }
}
