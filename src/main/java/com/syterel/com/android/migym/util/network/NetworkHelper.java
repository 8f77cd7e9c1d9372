package com.syterel.com.android.migym.util.network;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.syterel.com.android.migym.constants.ApiConstants;
import com.syterel.com.android.migym.util.asyncutil.MiGymAsyncTask;
import com.syterel.com.android.migym.util.network.internetlistener.InternetConnectionChecker;
import com.syterel.com.android.migym.util.network.internetlistener.InternetConnectionListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class NetworkHelper {

    /** Receives the body of an API call, or the failure's message when it failed. */
    public interface ApiResultListener {
        void onApiResult(String body, String errorMessage);
    }

    /**
     * Starts listening for connectivity changes for an activity or a fragment that implements
     * InternetConnectionListener, and shows or hides the offline banner at once.
     */
    public static InternetConnectionChecker setupInternetConnectionListener(InternetConnectionListener listener, View offlineBanner) {
        Context context = listener instanceof Fragment ? ((Fragment) listener).requireContext() : (Context) listener;
        InternetConnectionChecker checker = new InternetConnectionChecker(context, listener);
        showOrHideOfflineBanner(offlineBanner, checker.isConnected());
        checker.register();
        return checker;
    }

    /** A null checker (the listener was never set up) is skipped. */
    public static void removeInternetConnectionListener(InternetConnectionListener listener, InternetConnectionChecker checker) {
        if (checker != null) {
            checker.unregister();
        }
    }

    public static void showOrHideOfflineBanner(View offlineBanner, boolean isConnected) {
        offlineBanner.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    /**
     * Calls the API at ApiConstants.miGymApiBaseUrl + path and returns the body. Spaces (the
     * padding of the formats' "%1s" with empty values) are sent as %20. A reply with an error
     * status throws an IOException with the server's "message".
     */
    public static String callApi(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL((ApiConstants.miGymApiBaseUrl + path).replace(" ", "%20")).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int status = connection.getResponseCode();
            InputStream stream = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = stream == null ? "" : read(stream);
            if (status >= 400) {
                String message = "";
                try {
                    message = new JSONObject(body).optString("message");
                } catch (Exception exception) {
                    message = body;
                }
                throw new IOException(message.isEmpty() ? "HTTP " + status : message);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    /** callApi off the main thread; the listener is called on the main thread. */
    public static void callApiAsync(String method, String path, ApiResultListener listener) {
        new MiGymAsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String params) {
                try {
                    return callApi(method, path);
                } catch (IOException exception) {
                    throw new IllegalStateException(exception.getMessage(), exception);
                }
            }

            @Override
            protected void onBackgroundError(Exception exception) {
                listener.onApiResult(null, exception.getMessage());
            }

            @Override
            protected void onPostExecute(String body) {
                listener.onApiResult(body, null);
            }
        }.execute();
    }

    /** The value encoded for a URL's query. */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static String read(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = stream.read(buffer)) > 0; ) out.write(buffer, 0, count);
        stream.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
