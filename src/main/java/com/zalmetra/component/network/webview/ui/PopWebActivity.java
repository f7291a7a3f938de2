/*
 * Shows a web page in a bottom-anchored window with a title and a close button, playing the same
 * slide animation on open and on finish. The "title" and "url" extras come from start. The base
 * onCreate calls getLayoutId, getWebView and getUrl to inflate the layout and build the helper,
 * then this onCreate wires the views and registers a WebViewClient. That client switches a
 * LoadingView between loading, hidden and error as the page loads.
 */
package com.zalmetra.component.network.webview.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lihang.R;
import com.zalmetra.component.ui.view.LoadingView;

/**
 *
 * 底部弹出的网页
 */
public class PopWebActivity extends WebBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private LoadingView loadingView;
    /**
     * Set when a load error arrives and cleared when a new page starts. onPageFinished still fires
     * after an error, and this flag keeps the error view from being hidden then.
     */
    private boolean pageFailed;

    /**
     * Passes the title and URL as extras; a null URL reaches getUrl as null.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, PopWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        // Used by the base onCreate in setContentView, before any view lookup.
        return com.zalmetra.mobileshop.R.layout.activity_pop_bottom_web;
    }

    @Override
    protected final WebView getWebView() {
        // Valid only after setContentView; the base onCreate calls it after inflating the layout.
        return (WebView) findViewById(com.zalmetra.mobileshop.R.id.webView);
    }

    @Override
    protected final String getUrl() {
        // Returns null when the extra is missing; the value is read fresh on every call.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it inflates the layout and creates webHelper, and both the findViewById
        // calls and addViewClient below need them.
        super.onCreate(savedInstanceState);

        findViewById(com.zalmetra.mobileshop.R.id.top_close_btn).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);


        loadingView = (LoadingView) findViewById(com.zalmetra.mobileshop.R.id.loading_view);
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads and shows the spinner at once, without waiting for onPageStarted.
                getWebView().reload();
                loadingView.showLoading();
            }
        });
        addViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears the failure from the previous load so that a successful reload can hide
                // the overlay again.
                pageFailed = false;
                loadingView.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageFailed) {
                    loadingView.hide();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showError();
                pageFailed = true;
            }
        });

        // Anchors the activity window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        overridePendingTransition(com.zalmetra.mobileshop.R.anim.dialog_enter_bottom,
                com.zalmetra.mobileshop.R.anim.dialog_exit_bottom);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(com.zalmetra.mobileshop.R.anim.dialog_enter_bottom,
                com.zalmetra.mobileshop.R.anim.dialog_exit_bottom);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zalmetra.mobileshop.R.id.top_close_btn) {
            finish();
        }
    }
}
