package com.velrivik.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Sets up a WebView of a web page screen: loads the page, reports the loading progress and shows
 * the error layout in place of the page when the page fails to load.
 */
public class WebViewUtils {

    public interface LoadWebProgressListener {
        /**
         * The loading progress, 0 to 100.
         */
        void onPageLoadFinish(int progress);
    }

    private final Activity mActivity;

    public WebViewUtils(Activity activity) {
        mActivity = activity;
    }

    public void setWebView(WebView webView, LinearLayout errorLayout, String url, LoadWebProgressListener listener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onPageLoadFinish(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            private boolean failed;

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                failed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    failed = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                errorLayout.setVisibility(failed ? View.VISIBLE : View.GONE);
                view.setVisibility(failed ? View.GONE : View.VISIBLE);
            }

            /**
             * Web links stay in the WebView; other schemes (tel:, mailto:, app links) go to the
             * app that handles them.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    return false;
                }
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    // No app handles it: the page stays as it is.
                }
                return true;
            }
        });
        webView.loadUrl(url);
    }
}
