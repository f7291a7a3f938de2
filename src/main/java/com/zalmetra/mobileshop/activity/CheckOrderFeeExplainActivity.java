/*
 * Shows a web page whose URL arrives in the "weburl" intent extra, which start() sets. The WebView
 * client switches the screen between a loading view, a network-error view and the page itself. A
 * pageError flag is shared between its callbacks so that a failed load keeps showing the error. A
 * chrome client copies each page's title into the top view, and the WebView is destroyed along
 * with the activity.
 */
package com.zalmetra.mobileshop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.TopView;

// 检查费用说明页
public class CheckOrderFeeExplainActivity extends BaseActivity {

    private TopView topView;
    private WebView webView;
    /**
     * Set by onReceivedError and cleared when a page starts loading. onPageFinished reads it, so a
     * failed load keeps the error view instead of revealing the page.
     */
    private boolean pageError;
    private LoadingView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_order_fee_explain);
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        String url = getIntent().getStringExtra("weburl");

        webView = (WebView) findViewById(R.id.webView);
        final CheckOrderFeeExplainActivity self = this;

        loadingView = (LoadingView)findViewById(R.id.web_container_loading);

        webView.setWebViewClient(new WebViewClient() {

            // Loads every followed link in this same WebView and returns true, so the link is not
            // handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start, including links followed inside the view, hides the page and
                // shows the loader until the page finishes or fails.
                loadingView.showLoading();
                webView.setVisibility(View.GONE);
                pageError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageError) {
                    loadingView.hide();
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showNetworkError();
                webView.setVisibility(View.GONE);
                pageError = true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Mirrors each page's title into the header bar.
                self.topView.setTitle (title);
            }
        });
        webView.setInitialScale(25);
        WebSettings interalSettings = webView.getSettings();
        interalSettings.setJavaScriptEnabled(true);
        interalSettings.setBuiltInZoomControls(false);/*设置是否出现缩放工具*/
        interalSettings.setSupportZoom(false);/*设置是否可缩放*/
        interalSettings.setUserAgentString(interalSettings.getUserAgentString() + " zalmetra_agent_android");// user agent 增加固定标签
        // A wide viewport with overview mode lays the page out at its declared width and then
        // zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Without the extra nothing is loaded, and the loader shown below stays up.
        if (url != null) {
            webView.loadUrl(url);
        }

        topView = (TopView) findViewById(R.id.top_view);

        loadingView.showLoading();
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView before the superclass teardown so that its resources are released
        // with the activity.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Entry point for other screens. The URL goes into the same "weburl" extra that setupWebView
     * reads.
     */
    public static void start(Context context, String webURL) {
        Intent intent = new Intent();
        intent.setClass(context, CheckOrderFeeExplainActivity.class);
        intent.putExtra("weburl", webURL);
        context.startActivity(intent);
    }

}
