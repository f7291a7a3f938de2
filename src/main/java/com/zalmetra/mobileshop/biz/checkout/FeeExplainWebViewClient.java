/*
 * Drives the loading, content and error views of the fee-explanation screen from WebView page
 * events. Links load inside the same WebView. The activity's pageLoaded flag is shared between
 * these callbacks and decides whether a finished page may be shown.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FeeExplainWebViewClient extends WebViewClient {
    final CheckOrderFeeExplainActivity activity;

    FeeExplainWebViewClient(CheckOrderFeeExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the URL ourselves keeps the navigation inside this WebView.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadingView.showLoading();
        activity.webView.setVisibility(View.GONE);
        // Each new page starts with the flag cleared, so a later onPageFinished can reveal the
        // content.
        activity.pageLoaded = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!activity.pageLoaded) {
            activity.loadingView.hide();
            activity.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.loadingView.showNetworkError();
        activity.webView.setVisibility(View.GONE);
        // Setting the flag here stops the onPageFinished that follows an error from hiding the
        // network-error view and showing a broken page.
        activity.pageLoaded = true;
    }
}
