/*
 * A general web page screen with a TopView bar whose colours come from intent extras. It has a
 * progress bar, a loading and error overlay, and a share button that works only after the page
 * supplies a Share. The base onCreate builds the helper from getWebView and getUrl, which also
 * fill the webView and url fields. This onCreate then styles the views and registers NavCallback
 * and the WebView clients. Through NavCallback the page can hide or show the bar, set the share
 * data and hide the progress bar. The hide and show calls report back to the page by calling
 * _wd_callback.
 */
package com.zalmetra.component.network.webview.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zalmetra.component.network.webview.helper.WebViewHelper;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.component.util.app.DisplayUtils;
import com.zalmetra.component.util.app.StatusBarUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.popup.SharePopup;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import java.util.HashMap;

/**
 * 通用Web页面Activity
 *
 */
public class ShoppingWebActivity extends WebBaseActivity {
    /**
     * Filled by getUrl, which the base onCreate calls; getSrc reads it for analytics.
     */
    private String url;

    protected WebView webView;
    protected TopView topView;

    /**
     * Read in onCreate and checked again in finish, so the exit animation matches the way the
     * screen entered.
     */
    private boolean enterAtBottom = false;

    private WebProgressView progressView;

    /**
     * Null until the page calls setShare; until then the share button does nothing.
     */
    private Share share;
    /**
     * Set on a load error and cleared when a page starts, so onPageFinished leaves the error view
     * showing.
     */
    private boolean pageFailed;

    private LoadingView loadingView;

    public static void start(Context context, String url) {
        start(context, url, false);
    }

    public static void start(Context context, String url, boolean enterAtBottom) {
        Intent intent = new Intent(context, ShoppingWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("enterAtBottom", enterAtBottom);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.webview;
    }

    /**
     * Overrides the base no-op so that the helper's HostCallbacks drive the LoadingView overlay.
     */
    @Override
    public final void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public final void hideLoading() {
        loadingView.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the URL check, so the bottom-entry animation is applied even when the URL is
        // empty.
        enterAtBottom = getIntent().getBooleanExtra("enterAtBottom", false);
        if (enterAtBottom) {
            // Slides this screen in from the bottom while the previous screen stays still.
            this.overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.no_anim);
        }

        // An empty or null URL shows a toast and skips the rest of setup: no top view, overlay,
        // callbacks or clients are wired, and the activity stays open.
        if (TextUtils.isEmpty(getUrl())) {
            DisplayUtils.showToast("地址已失效，请刷新数据重新打开");
            return;
        }

        topView = (TopView) findViewById(R.id.top_view);
        applyTopStyle(getIntent());

        topView.setRightShareBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 分享
                if (share != null) {
                    SharePopup.show(ShoppingWebActivity.this, share);
                }
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        progressView = (WebProgressView) findViewById(R.id.web_progress);
        // 重新设置LoadingView
        int contentLength = DisplayUtils.dp2px(this, 35);// 单位为px
        View loadingLayout = loadingView.findViewById(R.id.loading_layout);
        View loadingProgressLayout = loadingView.findViewById(R.id.loading_progress);

        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(contentLength, contentLength);
        progressParams.gravity = Gravity.CENTER;
        loadingProgressLayout.setLayoutParams(progressParams);

        // Changes the existing layout params in place; requestLayout then applies the new
        // fill-parent size.
        ViewGroup.LayoutParams layoutParams = loadingLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingLayout.requestLayout();
        // A clickable overlay takes touches, so taps on it do not reach the WebView underneath.
        loadingLayout.setClickable(true);

        loadingView.setBackgroundColor(Color.TRANSPARENT);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only reloads; the loading and error state then changes through onPageStarted and
                // onReceivedError.
                webView.reload();
            }
        });

        addCallbacks(new NavCallback());

        addViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageFailed = false;
                // A new load shows the thin progress bar, not the full overlay.
                progressView.startProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Both the overlay and the progress bar stay visible after an error until the next
                // load starts.
                if (!pageFailed) {
                    loadingView.hide();
                    progressView.hideProgress();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showError();
                pageFailed = true;
            }
        });
        addChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                topView.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 as WebChromeClient reports it.
                progressView.setProgress(newProgress);
            }
        });
    }

    @Override
    protected final WebView getWebView() {
        // Stores the view in the field as well; the retry listener and subclasses use that field.
        webView = (WebView) findViewById(R.id.webView);
        return webView;
    }

    @Override
    protected final String getUrl() {
        // Stores the extra in the url field and returns it; it is null when the extra is missing.
        url = getIntent().getStringExtra("url");
        return url;
    }

    /**
     * 根据外部参数应用顶栏
     */
    private void applyTopStyle(Intent intent) {
        if (intent != null) {
            // icon_color 默认为黑色, title_color 默认为白色
            int iconColor = intent.getIntExtra("icon_color", Color.BLACK);
            topView.setIconColor(iconColor);

            int titleColor = intent.getIntExtra("title_color", Color.WHITE);
            // The "title_color" extra colours the bar background and the status bar, not the title
            // text.
            topView.setBackgroundColor(titleColor);
            StatusBarUtils.setStatusBarColor(getWindow(), titleColor);

            // The bar's bottom divider is kept only on the default white background.
            if (titleColor != Color.WHITE) {
                topView.setBottomLineVisible(View.GONE);
            }
        }
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> extraInfo = new HashMap<>();
        // The URL is formatted by Analysis.formatUrl before it is stored under the URL key.
        extraInfo.put(Analysis.Keys.URL, Analysis.formatUrl(this.url));
        return extraInfo;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is overridden only when the screen entered from the bottom; otherwise
        // the default transition plays.
        if (enterAtBottom) {
            overridePendingTransition(R.anim.no_anim, R.anim.dialog_exit_bottom);
        }
    }

    /**
     * The page's commands arrive here through the helper. hideNav and showNav report success to
     * the page by calling _wd_callback with a callback name, true and an empty string.
     */
    final class NavCallback extends WebViewHelper.WebViewCallbacks {
        // 如果在H5中调用隐藏原生顶栏，那么可以在H5中再调用showNav来恢复顶栏

        @Override
        public void hideNav() {
            topView.setVisibility(View.GONE);
            webHelper.callJs("_wd_callback", WebViewHelper.buildCallbackParam("cb_navHide", true, ""));
        }

        @Override
        public void showNav() {/* 显示原生顶栏，方法在父类*/
            topView.setVisibility(View.VISIBLE);
            webHelper.callJs("_wd_callback", WebViewHelper.buildCallbackParam("cb_navShow", true, ""));
        }

        @Override
        public void setShare(Share share) {/* 设置分享，方法在父类 */
            // Switches the right button to the share icon and stores the data that the share
            // button's click handler reads.
            topView.setRightImageStyle(TopView.RightImageStyle.SHARE);
            ShoppingWebActivity.this.share = share;
        }

        @Override
        public void hideProgress() {/* 隐藏进度，方法在父类 */
           // Lets the page dismiss the progress bar before onPageFinished does.
           progressView.hideProgress();
        }
    }
}
