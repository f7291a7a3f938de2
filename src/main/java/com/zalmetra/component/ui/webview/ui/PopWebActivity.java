/*
 * Shows the page named by the intent's url extra, with the title extra in the header. The window
 * gravity is set in onCreate, and the activity enters and leaves with the dialog_enter_bottom /
 * dialog_exit_bottom transitions. WebBaseActivity builds the web helper from getLayoutId, getUrl
 * and getWebView during super.onCreate, so the views and clients here are wired after it. A
 * LoadingView covers the page: it shows at each page start, hides on finish unless an error
 * arrived, and switches to a retry state on error.
 */
package com.zalmetra.component.ui.webview.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

public class PopWebActivity extends WebBaseActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    private LoadingView loadingView;
    private boolean loadFailed;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pop_bottom_web;
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected WebView getWebView() {
        return (WebView) findViewById(R.id.webView);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view and creates webHelper; the findViewById and
        // setWebViewClient calls below depend on that.
        super.onCreate(savedInstanceState);
        findViewById(R.id.close).setOnClickListener(this);
        this.titleView = (TextView) findViewById(com.lihang.R.id.title);
        String title = getIntent().getStringExtra("title");
        this.titleView.setText(title);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.setBackgroundColor(0);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WebView) PopWebActivity.this.findViewById(R.id.webView)).reload();
                PopWebActivity.this.loadingView.showLoading();
            }
        });
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once an error has set loadFailed, finishing the page leaves the error view in
                // place.
                if (!PopWebActivity.this.loadFailed) {
                    PopWebActivity.this.loadingView.hide();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                PopWebActivity.this.loadingView.showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                PopWebActivity.this.loadingView.showNetworkError();
                PopWebActivity.this.loadFailed = true;
            }
        };
        setWebViewClient(webViewClient);
        getWindow().setGravity(80);
        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom);
    }
}
