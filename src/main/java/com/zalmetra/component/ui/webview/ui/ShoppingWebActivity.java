/*
 * Full-screen web page built on WebBaseActivity. onCreate reads the url, an optional background
 * image, the icon color and the title color from the intent to style the top bar. It ties a
 * loading overlay and a progress bar to page events. It also installs WebBridgeHandler, through
 * which page script can hide or show the bar, offer a share, start payment, save an image, query
 * notifications and restyle the bar. A posted runnable pads the container by the navigation bar
 * height when that bar is present. start and start2 build the launching intent.
 */
package com.zalmetra.component.ui.webview.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmetra.component.ui.view.BottomCropImageView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.component.ui.webview.KeyboardResizer;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import app.net.callback.TaskCallback;
import app.payment.PaymentLauncher;
import app.popup.DialogFactory;
import app.util3.ContextUtils;
import app.util3.StatusBarUtils;
import app.util3.ViewUtils;
import app.webview.WebViewController;
import json.model.ModuleStyle;
import notice.RequestError;
import pay.PayRequest;
import permission.PermissionRequest;

import java.util.HashMap;

public class ShoppingWebActivity extends WebBaseActivity {
    protected TopView topView;
    /**
     * Set from the enterAtBottom extra; it selects both the entry and the exit transitions.
     */
    private boolean enterAtBottom = false;
    /**
     * Set by onReceivedError and cleared at each page start, so only an error in the current load
     * keeps the overlay showing.
     */
    private boolean loadFailed;
    private LoadingView loadingView;
    private PermissionRequest permissionHelper;
    private WebProgressView progressView;
    /**
     * Null until page script calls onShare; until then the share button does nothing.
     */
    private Share share;
    private View statusBarHolder;
    private BottomCropImageView topBgView;
    protected WebView webView;

    /**
     * Called by the top bar's share button; opens the half-screen share sheet only once a Share
     * has been received.
     */
    public static void onShareClick(ShoppingWebActivity shoppingWebActivity, View view) {
        Share share = shoppingWebActivity.share;
        if (share != null) {
            DialogFactory.startShareHalfScreen(shoppingWebActivity, share);
        }
    }

    /**
     * webHelper reports share progress through these callbacks; the overlay covers the page while
     * a share runs.
     */
    @Override
    public void onShareFinished() {
        this.loadingView.hide();
    }

    @Override
    public void onShareStarted() {
        this.loadingView.showLoading();
    }

    /**
     * Also caches the url, because WebBaseActivity calls this during super.onCreate, before
     * onCreate here sets the field again.
     */
    @Override
    protected String getUrl() {
        String stringExtra = getIntent().getStringExtra("url");
        this.url = stringExtra;
        return stringExtra;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.webview;
    }

    /**
     * Caches the WebView in a field so the retry button can reload it.
     */
    @Override
    protected WebView getWebView() {
        WebView webView = (WebView) findViewById(R.id.webView);
        this.webView = webView;
        return webView;
    }

    @Override
    public void finish() {
        super.finish();
        // Entries that used the bottom transition leave with a matching exit; all other entries
        // keep the default exit.
        if (this.enterAtBottom) {
            overridePendingTransition(R.anim.no_anim, R.anim.dialog_exit_bottom);
        }
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> src = new HashMap<>();
        src.put("", Analysis.resolveTargetFromUrl(this.url));
        return src;
    }

    private String url;

    @Override
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @TargetApi(19)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry transition is overridden right after super.onCreate so that it replaces the
        // default opening animation.
        boolean booleanExtra = getIntent().getBooleanExtra("enterAtBottom", false);
        this.enterAtBottom = booleanExtra;
        if (booleanExtra) {
            overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.no_anim);
        }
        String stringExtra = getIntent().getStringExtra("url");
        this.url = stringExtra;
        // With no url, the activity stays open showing only a toast; none of the views, clients or
        // bridge below are wired.
        if (TextUtils.isEmpty(stringExtra)) {
            ViewUtils.showBottomToast(this, "地址已失效，请刷新数据重新打开");
            return;
        }
        this.topView = (TopView) findViewById(R.id.topView);
        this.topBgView = (BottomCropImageView) findViewById(R.id.webTopBg);
        this.statusBarHolder = findViewById(R.id.statusBarHolder);
        Intent intent = getIntent();
        if (intent != null) {
            String bgUrl = intent.getStringExtra("bg_img");
            int iconColor = intent.getIntExtra("icon_color", -16777216);
            this.topView.setIconColor(iconColor);
            // Precedence: a background image wins, then the title_color extra, then the default
            // with the bottom line shown. With an image, the bar and the status-bar holder get
            // color 0 so the image shows through.
            if (!TextUtils.isEmpty(bgUrl)) {
                this.topBgView.setVisibility(View.VISIBLE);
                this.topView.setBackgroundColor(0);
                this.topView.setBottomLineVisible(8);
                this.statusBarHolder.setBackgroundColor(0);
                ImageLoader.getInstance().displayImage(bgUrl, this.topBgView);
            } else if (intent.hasExtra("title_color")) {
                int titleColor = intent.getIntExtra("title_color", -1);
                this.topView.setBackgroundColor(titleColor);
                this.topView.setBottomLineVisible(8);
                this.statusBarHolder.setBackgroundColor(titleColor);
            } else {
                this.topView.setBottomLineVisible(0);
            }
        }
        this.topView.setRightShareBtnListener(view -> onShareClick(this, view));
        LoadingView loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView = loadingView;
        this.progressView = (WebProgressView) findViewById(R.id.web_progress);
        // The spinner is set to 35dp and centered. The loading layout is made clickable so taps
        // while it shows do not reach the WebView beneath.
        int size = ViewUtils.dpToPxOrZero(this, 35);
        View loadingLayout = this.loadingView.findViewById(R.id.loading_layout);
        View loadingProgress = this.loadingView.findViewById(R.id.loading_progress);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = 17;
        loadingProgress.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = loadingLayout.getLayoutParams();
        layoutParams2.width = -1;
        layoutParams2.height = -1;
        loadingLayout.requestLayout();
        loadingLayout.setClickable(true);
        this.loadingView.setBackgroundColor(0);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingWebActivity.this.webView.reload();
            }
        });
        // Must follow super.onCreate, because setBridgeListener forwards to webHelper.
        WebBridgeHandler webBridgeHandler = new WebBridgeHandler();
        setBridgeListener(webBridgeHandler);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // On a clean load the overlay hides and the bar is forced to 100; after an error
                // both are left as they are.
                if (!ShoppingWebActivity.this.loadFailed) {
                    ShoppingWebActivity.this.loadingView.hide();
                    ShoppingWebActivity.this.progressView.setWebProgress(100);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared here so that a reload after an error can hide the overlay again.
                ShoppingWebActivity.this.loadFailed = false;
                ShoppingWebActivity.this.progressView.startLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ShoppingWebActivity.this.loadingView.showNetworkError();
                ShoppingWebActivity.this.loadFailed = true;
            }
        };
        setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                ShoppingWebActivity.this.progressView.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title)) {
                    ShoppingWebActivity.this.topView.setTitle(title);
                }
            }
        };
        setChromeClient(webChromeClient);
        // Registers keyboard resizing on the content child before the window layout is made
        // fullscreen.
        KeyboardResizer.assist(this);
        StatusBarUtils.setLayoutFullscreen(getWindow());
        // Posted so it runs after the decor view has laid out its children, including any
        // navigation bar background view.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                int navigationBarHeight;
                Activity act = ShoppingWebActivity.this.getActivity();
                View decorView = act.getWindow().getDecorView();
                boolean showNavigationBar = false;
                ViewGroup statusBarGroup = (ViewGroup) decorView;
                // the navigation bar is shown when the decor view holds its background view
                if (statusBarGroup != null) {
                    for (int i = 0; i < statusBarGroup.getChildCount(); i++) {
                        statusBarGroup.getChildAt(i).getContext().getPackageName();
                        // Children with id -1 are skipped because getResourceEntryName needs a
                        // real resource id.
                        if (statusBarGroup.getChildAt(i).getId() != -1 && "navigationBarBackground".equals(act.getResources().getResourceEntryName(statusBarGroup.getChildAt(i).getId()))) {
                            showNavigationBar = true;
                            break;
                        }
                    }
                }
                if (!showNavigationBar) {
                    navigationBarHeight = 0;
                } else {
                    Context context = ShoppingWebActivity.this.getActivity();
                    // Reads the platform navigation_bar_height dimen; any lookup failure leaves
                    // the padding at 0.
                    try {
                        Resources resources = context.getResources();
                        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                        navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                    } catch (Exception e) {
                        navigationBarHeight = 0;
                    }
                }
                View rootView = ShoppingWebActivity.this.findViewById(R.id.web_view_container);
                // Bottom padding keeps the web container clear of the navigation bar under the
                // fullscreen layout.
                rootView.setPadding(0, 0, 0, navigationBarHeight);
            }
        });
    }

    public static void start2(Context context, String url, boolean enterAtBottom) {
        // The intent carries the url extra that getUrl and onCreate read back.
        Intent intent = com.huawei.hms.activity.IntentHelper.newIntent(context, ShoppingWebActivity.class, "url", url);
        intent.putExtra("enterAtBottom", enterAtBottom);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        // The two-argument form enters without the bottom transition.
        start2(context, url, false);
    }

    public static void start(Context context, String url, boolean enterAtBottom) {
        start2(context, url, enterAtBottom);
    }

    /**
     * Receives native actions dispatched by WebViewController. It answers page script through
     * webHelper.callJavascript, with arguments built by buildCallbackArgs.
     */
    class WebBridgeHandler extends WebViewController.NativeActionListener {
        final ShoppingWebActivity activity = ShoppingWebActivity.this;

        @Override
        public void onLoadFinish() {
            ShoppingWebActivity.this.progressView.setWebProgress(100);
        }

        @Override
        public void onShare(Share share) {
            ShoppingWebActivity.this.topView.setRightImageStyle(TopView.ImageStyle.SHARE);
            ShoppingWebActivity.this.share = share;
        }

        @Override
        public void onNavHide() {
            ShoppingWebActivity.this.topView.setVisibility(View.GONE);
            ShoppingWebActivity.this.statusBarHolder.setVisibility(View.GONE);
            ShoppingWebActivity.this.webHelper.callJavascript("_wd_callback", ShoppingWebActivity.this.webHelper.buildCallbackArgs("cb_navHide", true, ""));
        }

        @Override
        public void onNavShow() {
            ShoppingWebActivity.this.topView.setVisibility(View.VISIBLE);
            ShoppingWebActivity.this.statusBarHolder.setVisibility(View.VISIBLE);
            ShoppingWebActivity.this.webHelper.callJavascript("_wd_callback", ShoppingWebActivity.this.webHelper.buildCallbackArgs("cb_navShow", true, ""));
        }

        @Override
        public void onPayCenter(final String extra, final String orderId, final String m, final String sPayId) {
            PayRequest mPayRequest = new PayRequest(ShoppingWebActivity.this);
            mPayRequest.requestPayment(extra, orderId, m, new TaskCallback() {
                @Override
                public void onMessage(String tag, RequestError message) {
                    ShoppingWebActivity.this.webHelper.callJavascript("_wd_callback", ShoppingWebActivity.this.webHelper.buildCallbackArgs("cb_payCenter", false, null));
                }

                @Override
                public void onResult(String tag, boolean result, Object data) {
                    Payment payment = (Payment) data;
                    if (payment == null) {
                        onMessage(tag, null);
                        return;
                    }
                    PaymentLauncher.launchPaymentWithOrder(ShoppingWebActivity.this, payment, extra, sPayId, orderId, m, "js_paycenter");
                }
            });
        }

        @Override
        public void onQueryNotification(String title, String message, boolean showTips) {
            // The current notification state is always reported first, as "1" or "0". The dialog
            // offering the settings screen appears only when showTips is set and notifications are
            // off; cancel does nothing.
            ShoppingWebActivity.this.webHelper.callJavascript("_wd_jsAPNSCallback", ShoppingWebActivity.this.webHelper.buildCallbackArgs("queryAPNs", false, ContextUtils.isNotificationEnabled() ? "1" : "0"));
            if (showTips && !ContextUtils.isNotificationEnabled()) {
                DialogFactory.createSimpleDialog(ShoppingWebActivity.this.getActivity(), title, message, new DialogFactory.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        ContextUtils.openNotificationSettings(ShoppingWebActivity.this.getActivity());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }

        @Override
        public void onSaveToAlbum(String url) {
            // Kept in a field so the permission request outlives this call. SaveImageConsumer is
            // subscribed to the result of the storage read/write request, together with the url.
            ShoppingWebActivity.this.permissionHelper = new PermissionRequest(ShoppingWebActivity.this.getActivity());
            ShoppingWebActivity.this.permissionHelper.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(new SaveImageConsumer(this, url));
        }

        @Override
        public void onSetNavBar(ModuleStyle ms) {
            if (!TextUtils.isEmpty(ms.text)) {
                if (!ms.text.startsWith("https:") && !ms.text.startsWith("http:")) {
                    if (ms.text.startsWith("base64:")) {
                        ShoppingWebActivity.this.topBgView.setVisibility(View.VISIBLE);
                        ShoppingWebActivity.this.topView.setBackgroundColor(0);
                        ShoppingWebActivity.this.statusBarHolder.setBackgroundColor(0);
                        byte[] data;
                        try {
                            // replace removes every occurrence of "base64:", not just the prefix.
                            // Malformed input yields an empty array, for which decodeByteArray
                            // returns null, so the image view is cleared.
                            data = Base64.decode(ms.text.replace("base64:", ""), 0);
                        } catch (IllegalArgumentException e) {
                            data = new byte[0];
                        }
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        ShoppingWebActivity.this.topView.setBottomLineVisible(8);
                        ShoppingWebActivity.this.topBgView.setImageBitmap(bitmap);
                    } else {
                        ShoppingWebActivity.this.topView.setBackgroundColor(-1);
                        ShoppingWebActivity.this.statusBarHolder.setBackgroundColor(-1);
                        ShoppingWebActivity.this.topBgView.setVisibility(View.GONE);
                    }
                } else {
                    ShoppingWebActivity.this.topBgView.setVisibility(View.VISIBLE);
                    ShoppingWebActivity.this.topView.setBackgroundColor(0);
                    ShoppingWebActivity.this.statusBarHolder.setBackgroundColor(0);
                    ImageLoader.getInstance().displayImage(ms.text, ShoppingWebActivity.this.topBgView);
                    ShoppingWebActivity.this.topView.setBottomLineVisible(8);
                }
            } else if (ms.textColor != null) {
                ShoppingWebActivity.this.topView.setBackgroundColor(ms.textColor.argb);
                ShoppingWebActivity.this.topView.setBottomLineVisible(8);
                ShoppingWebActivity.this.statusBarHolder.setBackgroundColor(ms.textColor.argb);
                ShoppingWebActivity.this.topBgView.setVisibility(View.GONE);
            } else {
                ShoppingWebActivity.this.topView.setBackgroundColor(-1);
                ShoppingWebActivity.this.statusBarHolder.setBackgroundColor(-1);
                ShoppingWebActivity.this.topBgView.setVisibility(View.VISIBLE);
                ShoppingWebActivity.this.topBgView.setVisibility(View.GONE);
            }
            // A selected style sets icon color -1 and turns status-bar dark mode off; otherwise
            // the other icon color is used and dark mode is turned on.
            if (ms.selected) {
                ShoppingWebActivity.this.topView.setIconColor(-1);
                StatusBarUtils.setStatusBarDarkMode(ShoppingWebActivity.this.getWindow(), false);
            } else {
                ShoppingWebActivity.this.topView.setIconColor(-16777216);
                StatusBarUtils.setStatusBarDarkMode(ShoppingWebActivity.this.getWindow(), true);
            }
            Window window = ShoppingWebActivity.this.getWindow();
            if (window != null) {
                // The status bar is made transparent, which leaves the visible color to
                // statusBarHolder.
                window.setStatusBarColor(0);
            }
        }
    }
}
