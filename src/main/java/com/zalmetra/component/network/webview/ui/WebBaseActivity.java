/*
 * An abstract activity that ties a WebViewHelper to the activity lifecycle. onCreate inflates the
 * subclass layout and builds the helper with the subclass's WebView and URL, passing the activity
 * as both context and HostCallbacks, then calls init. Subclasses attach clients and callbacks
 * through the add methods after super.onCreate. Resume, pause, results, comment success, back,
 * destroy and detach are all forwarded to the helper.
 */
package com.zalmetra.component.network.webview.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmetra.component.network.webview.helper.WebViewHelper;
import com.zalmetra.component.ui.activity.BaseActivity;

public abstract class WebBaseActivity extends BaseActivity implements WebViewHelper.HostCallbacks {

    /**
     * Null until onCreate runs, so the add methods and lifecycle forwards need onCreate to have
     * completed first.
     */
    protected WebViewHelper webHelper;

    /**
     * No-op default for subclasses without a loading indicator.
     */
    @Override
    public void showLoading() {
        // 子类需要重写
    }

    @Override
    public void hideLoading() {
        // 子类需要重写
    }

    protected abstract int getLayoutId();

    protected abstract WebView getWebView();

    protected abstract String getUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getWebView, because subclasses look up the WebView by id in this
        // layout.
        setContentView(getLayoutId());

        webHelper = new WebViewHelper(getWebView(), getUrl(), this, this);
        webHelper.init();
    }

    /**
     * Call only after super.onCreate, since webHelper is null before then.
     */
    protected final void addChromeClient(WebChromeClient client) {
        webHelper.setWebChromeClient(client);
    }

    protected final void addViewClient(WebViewClient client) {
        webHelper.setWebViewClient(client);
    }

    protected final void addCallbacks(WebViewHelper.WebViewCallbacks callbacks) {
        webHelper.setCallbacks(callbacks);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webHelper.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not passed on; the helper gets only the request code and the data.
        webHelper.onActivityResult(requestCode, data);
    }

    @Override
    protected void onCommentSuccess() {
        super.onCommentSuccess();
        webHelper.onCommentSuccess();
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when the helper returns false.
        if (!webHelper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webHelper.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        webHelper.onDetach();
    }
}
