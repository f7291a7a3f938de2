/*
 * Base activity that owns a WebViewController and ties it to the activity lifecycle. onCreate sets
 * the subclass layout, then builds and sets up the controller from getWebView and getUrl. Pause,
 * resume, activity results, back presses, comment success, window detach and destroy are all
 * forwarded to the controller. Subclasses must call super.onCreate before the protected setters,
 * which dereference webHelper. The share-state callbacks are empty here.
 */
package com.zalmetra.component.ui.webview.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmetra.component.ui.activity.BaseActivity;

import app.webview.WebViewController;

public abstract class WebBaseActivity extends BaseActivity implements WebViewController.ShareStateListener {
    /**
     * Null until onCreate runs; anything calling it earlier fails with a NullPointerException.
     */
    public WebViewController webHelper;

    protected abstract int getLayoutId();

    protected abstract String getUrl();

    protected abstract WebView getWebView();

    protected final void setBridgeListener(WebViewController.NativeActionListener listener) {
        this.webHelper.setListener(listener);
    }

    protected final void setChromeClient(WebChromeClient client) {
        this.webHelper.setChromeClient(client);
    }

    protected final void setWebViewClient(WebViewClient client) {
        this.webHelper.setViewClient(client);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.webHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The controller gets the back press first; the activity's default back runs only when the
        // controller reports it was not handled.
        if (!this.webHelper.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCommentSuccess() {
        super.onCommentSuccess();
        // After a comment succeeds, the page is reloaded so it reflects the change.
        this.webHelper.reloadPage();
    }

    @Override
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @TargetApi(19)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Java evaluates arguments left to right, so getWebView runs before getUrl. Both run after
        // setContentView, which lets subclasses use findViewById in them.
        this.webHelper = new WebViewController(getWebView(), getUrl(), this, this);
        this.webHelper.setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.webHelper.release();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The WebView is destroyed when the window detaches; onDestroy separately calls release.
        this.webHelper.destroyWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.webHelper.pauseWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webHelper.resumeWebView();
    }

    @Override
    public void onShareFinished() {
    }

    @Override
    public void onShareStarted() {
    }
}
