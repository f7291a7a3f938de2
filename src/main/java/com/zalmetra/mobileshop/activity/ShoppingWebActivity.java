/*
 * Shows a web page whose address arrives as the "url" intent extra, inside a base web activity
 * that takes its layout, WebView and URL from the overridden getters. onCreate styles the title
 * bar from optional color extras. It also wires a share button that appears only once the page
 * supplies share data, and drives a LoadingView from the WebViewClient callbacks. The isLoadError
 * flag links those callbacks so that a failed load keeps its error screen. getSrc reports a source
 * type derived from the cached url for analytics.
 */
package com.zalmetra.mobileshop.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zalmetra.framework.activity.BaseWebActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.protocol.net.share.Share;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.TopView;

import java.util.HashMap;

public class ShoppingWebActivity extends BaseWebActivity {
    protected TopView topView;
    private LoadingView loadingView;
    protected WebView webView;
    /**
     * Cached by getUrl and read again by getSrc, so getSrc depends on getUrl having run first.
     */
    private String url;
    /**
     * Set by onReceivedError and cleared at each page start. It keeps onPageFinished from hiding
     * the error view.
     */
    private boolean isLoadError;
    /**
     * Null until the page sends share data; while it is null, tapping the share icon does nothing.
     */
    private Share mShare;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ShoppingWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.webview;
    }

    @Override
    protected final WebView getWebView() {
        webView = (WebView) findViewById(R.id.webView);
        return webView;
    }

    @Override
    protected final String getUrl() {
        // Reads the extra on every call and caches it in the url field.
        url = getIntent().getStringExtra("url");
        return url;
    }

    /**
     * Missing extras fall back to black icons on a white bar. Any bar color other than white also
     * hides the bottom divider line.
     */
    private void applyIntentStyle(Intent intent) {
        if (intent == null)
            return;
        int iconColor = intent.getIntExtra("icon_color", Color.BLACK);
        topView.setIconColor(iconColor);
        int titleBarColor = intent.getIntExtra("title_color", Color.WHITE);
        topView.setBackgroundColor(titleBarColor);
        if (titleBarColor != Color.WHITE)
            topView.setBottomLineVisible(View.GONE);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or missing url ends setup here after a toast, leaving topView, loadingView and
        // both clients unset.
        if (TextUtils.isEmpty(getUrl())) {
            UiUtil.showToast(this, "地址已失效，请刷新数据重新打开");
            return;
        }

        topView = (TopView) findViewById(R.id.top_view);
        applyIntentStyle(getIntent());

        topView.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (mShare != null) {
                    DialogUtils.showShareDialog(ShoppingWebActivity.this, mShare);
                }
            }
        });
        // The icon is set now but stays hidden until onShareReceived makes it visible.
        topView.setRightImageRes(R.drawable.ic_share);

        loadingView = (LoadingView) findViewById(R.id.lodding_view);
        // 35dp converted to pixels gives a fixed square size for the centered progress indicator.
        int padding = UiUtil.dpToPx(ShoppingWebActivity.this, 35);
        View loading_layout = loadingView.findViewById(R.id.loading_layout);
        View loading_progress = loadingView.findViewById(R.id.loading_progress);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(padding, padding);
        params.gravity = Gravity.CENTER;
        loading_progress.setLayoutParams(params);
        ViewGroup.LayoutParams layoutParams = loading_layout.getLayoutParams();
        // -1 is MATCH_PARENT, so the loading layout fills the whole LoadingView.
        layoutParams.width = -1;
        layoutParams.height = -1;
        loading_layout.requestLayout();
        // A clickable layer consumes touches, so taps do not reach the page underneath while it is
        // shown.
        loading_layout.setClickable(true);
        // 0 is a fully transparent color, so the page stays visible behind the loading layer.
        loadingView.setBackgroundColor(0);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Retry reloads the current page; onPageStarted then clears isLoadError again.
                webView.reload();
                loadingView.showLoading();
            }
        });

        setWebActivityListener(new WebActivityListener() {
            @Override
            public final void onShareReceived(Share share) {
                topView.setRightImageVisible(true);
                mShare = share;
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isLoadError = false;
                loadingView.showLoading();
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                // onPageFinished also fires after a failed load, so the flag decides whether the
                // loading view may be hidden.
                if (!isLoadError) {
                    loadingView.hide();
                }
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String s, String s1) {
                loadingView.showNetworkError();
                isLoadError = true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's document title replaces the title bar text.
                topView.setTitle(title);
            }
        });
    }

    @Override
    protected final void startLoading() {
        loadingView.showLoading();
    }

    @Override
    protected final void stopLoading() {
        loadingView.hide();
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> bundle = new HashMap<String, String>();
        bundle.put(Analysis.Keys.KEY_SA, Analysis.resolveSourceType(url));
        return bundle;
    }
}
