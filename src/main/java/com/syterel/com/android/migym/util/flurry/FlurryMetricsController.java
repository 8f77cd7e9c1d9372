package com.syterel.com.android.migym.util.flurry;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service, which is not part of this build: sessions and page views
 * are written to the log.
 */
public class FlurryMetricsController {
    private static final String TAG = "FlurryMetrics";

    public static void startSession(Activity activity, String productKey) {
        Log.i(TAG, "Session started: " + activity.getClass().getSimpleName());
    }

    public static void setupPageViewedMetric(String pageName, Map<String, String> parameters, Activity activity) {
        Log.i(TAG, "Page viewed: " + pageName);
    }

    public static void endFlurrySession(Activity activity) {
        Log.i(TAG, "Session ended: " + activity.getClass().getSimpleName());
    }
}
