package com.syterel.com.android.migym.util.firebase;

import android.util.Log;

/**
 * Stand-in for the crash reporting service, which is not part of this build: a recorded exception
 * is written to the log.
 */
public class FirebaseController {
    public static void recordException(Exception exception) {
        Log.e("FirebaseController", "Recorded exception", exception);
    }
}
