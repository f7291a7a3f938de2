/*
 * Shows a web page, given by the "weburl" intent extra, in a WebView with JavaScript on and zoom
 * off. The page opens zoomed out to fit the screen width. A loading indicator is shown once the
 * load starts, and the WebView is destroyed together with the activity.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public class CheckOrderFeeExplainActivity extends BaseActivity {
    public static final int NO_FLAG = 0;
    LoadingView loadingView;
    boolean pageLoaded;
    TopView topView;
    WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_order_fee_explain);
        String webUrl = getIntent().getStringExtra("weburl");
        this.webView = (WebView) findViewById(R.id.webView);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.webView.setWebViewClient(new FeeExplainWebViewClient(this));
        this.webView.setWebChromeClient(new FeeExplainChromeClient(this));
        // Starts at 25 percent scale; with the wide viewport and overview mode set below, the page
        // is laid out at its own width and fitted to the screen.
        this.webView.setInitialScale(25);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        StringBuilder sb = new StringBuilder();
        // Keeps the default user agent and appends a fixed marker, so every request from this
        // WebView carries it.
        sb.append(webSettings.getUserAgentString());
        sb.append(" zalmetra_agent_android");
        webSettings.setUserAgentString(sb.toString());
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // Without the extra nothing is loaded, yet the loading indicator below is still shown.
        if (webUrl != null) {
            this.webView.loadUrl(webUrl);
        }
        this.topView = (TopView) findViewById(R.id.topView);
        this.loadingView.showLoading();
    }

    @Override
    public void onDestroy() {
        // The WebView is released before the base class tears down the activity.
        this.webView.destroy();
        super.onDestroy();
    }
}
