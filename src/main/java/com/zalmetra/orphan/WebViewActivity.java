/*
 * Shows one web page in a WebView, taking the title and URL from the launching intent. Links are
 * followed inside the view, and the page's own title replaces the given one. A loading view covers
 * the page while it loads, and a network-error view with retry replaces it when loading fails.
 */
package com.zalmetra.orphan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

@Deprecated
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private LoadingView loadingView;
    private boolean hasError;

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when there is no history
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(19)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        Intent intent = getIntent();

        String weburl = intent.getStringExtra("weburl");
        String webtitle = intent.getStringExtra("webtitle");

        final TextView title = (TextView) findViewById(R.id.top_view_text);
        title.setText(webtitle);
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads the current page, which runs the start, error and finish callbacks
                // again.
                webView.reload();
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // hasError is reset in onPageStarted and set in onReceivedError, so a failed load
                // stays on the error view even when onPageFinished follows.
                if (!hasError) {
                    loadingView.hide();
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingView.showLoading();
                webView.setVisibility(View.GONE);
                hasError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showNetworkError();
                webView.setVisibility(View.GONE);
                hasError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView rather than being passed to another app.
                view.loadUrl(url);
                return true;
            }

        });

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                // The page's own title replaces the one passed in the intent.
                title.setText(t);
            }
        };
        webView.setWebChromeClient(chromeClient);
        // The initial scale is given in percent, so 25 means 25%.
        webView.setInitialScale(25);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // 设置webView是否支持缩放。
        webSettings.setSupportZoom(false);
        String userAgent = webSettings.getUserAgentString();
        // Appends a fixed marker to the default user agent while keeping the default string
        // intact.
        webSettings.setUserAgentString(userAgent + " zalmetra_agent_android");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Without a URL nothing is loaded.
        if (weburl != null)
            webView.loadUrl(weburl);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView's resources are released along with the
        // activity.
        webView.destroy();
        super.onDestroy();
    }
}
