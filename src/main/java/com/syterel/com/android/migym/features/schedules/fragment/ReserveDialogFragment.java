/*
 * Shows a booking web page inside a full dialog, taking the address from the "reserveUrl"
 * argument. The dialog inflates its binding, colours the layout, then loads the page into a
 * WebView with JavaScript on and keeps every link inside that view. A progress bar is visible from
 * each page start to its finish. The Cancel and Done buttons both clear the WebView history and
 * cancel the dialog.
 */
package com.syterel.com.android.migym.features.schedules.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.syterel.com.android.migym.util.color.util.MiGymColorUtil;
import com.syterel.com.android.migym.util.progressbar.ProgressBarController;
import com.syterel.com.migym.memberme.R;
import com.syterel.com.migym.memberme.databinding.FragmentReserveDialogBinding;

public class ReserveDialogFragment extends DialogFragment {
    /**
     * This is the argument key the caller must use to store the address in the fragment's
     * arguments.
     */
    private static final String reserveUrl = "reserveUrl";
    private ProgressBar webViewProgressBar;
    private String reservationUrl;
    private FragmentReserveDialogBinding binding;

    public static ReserveDialogFragment newInstance() {
        return new ReserveDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The binding is created before the progress bar and the web view are set up, because both
        // are reached through it.
        binding = FragmentReserveDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(getActivity(), R.style.TransparentProgressDialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            reservationUrl = bundle.getString(reserveUrl);
        }
        dialog.setContentView(binding.getRoot());
        webViewProgressBar = ProgressBarController.progressBarWithBrandColorAsBackground(binding.progressReserveWeb);
        binding.reserveWebTopLayout.setBackgroundColor(MiGymColorUtil.getBackgroundColor());
        // This runs after reservationUrl is read from the arguments, because loading needs a
        // non-null address.
        loadLinkInData();

        // Cancel and Done behave the same way: clear the history, then close the dialog.
        binding.btnReserveWebCancel.setOnClickListener(v -> {
            binding.webViewReserveWeb.clearHistory();
            dialog.cancel();
        });

        binding.btnReserveWebDone.setOnClickListener(v -> {
            binding.webViewReserveWeb.clearHistory();
            dialog.cancel();
        });

        return dialog;
    }

    private void loadLinkInData() {
        createWebViewClient(binding.webViewReserveWeb);
    }

    private void createWebViewClient(WebView webView) {
        if (!reservationUrl.startsWith("http://") && !reservationUrl.startsWith("https://"))
            reservationUrl = "http://" + reservationUrl;

        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Overview mode with a wide viewport zooms the page out to fit the dialog's width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.loadUrl(reservationUrl);
    }

    /**
     * This class is static because it does not touch the fragment's fields.
     */
    private static class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The WebView shows the alert itself and confirms it, so the page's script goes on.
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * This is an inner class so it can reach webViewProgressBar.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            webViewProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webViewProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the address here and returning true keeps navigation inside this WebView
            // instead of opening an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }
}
