/*
 * Builds non-cancelable alerts with a title, a message and one or two buttons, and forwards each
 * press to an optional listener. The button count passed with each press tells the listener which
 * form of alert was pressed.
 */
package com.syterel.com.android.migym.util.alertdialog;

import android.app.AlertDialog;
import android.content.Context;

/** Shows the app's alerts and hands each button press to the listener. */
public class AlertDialogController {
    private final Context context;
    /**
     * Null when the context-only constructor is used; each click handler checks it, so a press
     * then just closes the alert.
     */
    private final AlertDialogListener listener;

    /** Told of a press; the argument is the number of buttons the alert showed. */
    public interface AlertDialogListener {
        void onPositiveClick(int buttonsCount);

        void onNeutralClick(int buttonsCount);

        void onNegativeClick(int buttonsCount);
    }

    public AlertDialogController(Context context, AlertDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public AlertDialogController(Context context) {
        this(context, null);
    }

    public void showAlertDialog(String title, String message, String button) {
        builder(title, message).setPositiveButton(button, (dialog, which) -> {
            // The count of 1 marks the single-button alert.
            if (listener != null) listener.onPositiveClick(1);
        }).show();
    }

    public void showAlertDialog(String title, String message, String positiveButton, String negativeButton) {
        builder(title, message).setPositiveButton(positiveButton, (dialog, which) -> {
            if (listener != null) listener.onPositiveClick(2);
        }).setNegativeButton(negativeButton, (dialog, which) -> {
            if (listener != null) listener.onNegativeClick(2);
        }).show();
    }

    private AlertDialog.Builder builder(String title, String message) {
        // setCancelable(false) stops back presses and outside taps from closing the alert, so a
        // button press is the only way out.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
    }
}
