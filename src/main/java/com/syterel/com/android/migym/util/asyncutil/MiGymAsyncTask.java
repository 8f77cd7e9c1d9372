package com.syterel.com.android.migym.util.asyncutil;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background task: doInBackground runs on a worker thread, then onPostExecute, or
 * onBackgroundError when it threw, runs on the main thread. Tasks run one after another.
 */
public abstract class MiGymAsyncTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    protected abstract Result doInBackground(Params params);

    protected void onBackgroundError(Exception exception) {
    }

    protected void onPostExecute(Result result) {
    }

    public void execute() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                Result result = doInBackground(null);
                mainHandler.post(() -> onPostExecute(result));
            } catch (Exception exception) {
                mainHandler.post(() -> onBackgroundError(exception));
            }
        });
    }
}
