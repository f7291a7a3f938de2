/*
 * Loads the url from the weburl extra in a WebView, titled first by the webtitle extra and then by
 * each page's own title. Every link is loaded inside the same WebView. A LoadingView covers the
 * page while it loads or after an error. loadFailed links the error and finish callbacks so that a
 * failed page stays on the error view. Back steps through the WebView history before closing the
 * activity.
 */
package com.zalmetra.mobileshop.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.view.LoadingView;

/**
 * 通用Webview加载页面
 */
@Deprecated
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private LoadingView loadingView;
    /**
     * Set by onReceivedError and cleared by onPageStarted. onPageFinished shows the page only
     * while it is false, because it is still called after an error.
     */
    private boolean loadFailed;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        Intent i = getIntent();
        String url = i.getStringExtra("weburl");
        String title = i.getStringExtra("webtitle");

        final TextView titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(title);
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload restarts the current page, and onPageStarted then replaces the error view
                // with the loading view.
                webView.reload();
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingView.showLoading();
                webView.setVisibility(View.GONE);
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loadFailed) {
                    loadingView.hideLoading();
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showNetworkError();
                webView.setVisibility(View.GONE);
                loadFailed = true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the title from the extra with the page's own title each time one is
                // received.
                titleView.setText(title);
            }
        });
        webView.setInitialScale(25);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setBuiltInZoomControls(false);
        s.setSupportZoom(false);
        // The marker is appended to the default agent rather than replacing it, so pages see the
        // usual WebView agent plus this suffix.
        String userAgent = s.getUserAgentString();
        userAgent += " shopapp_agent_android";
        s.setUserAgentString(userAgent);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Without a weburl extra nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history first; the activity closes only when no earlier
        // page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
