/*
 * Hosts a web page inside a main tab, with a custom top bar, a share button and an optional logo
 * button. A WebViewController built in onCreateView owns the WebView setup, the JavaScript bridge
 * and the lifecycle calls, so every method that uses webViewHelper needs the view to have been
 * created first. The loading overlay follows the page: it shows on start, turns into a network
 * error on a load error, and hides on finish unless loadError is set. Native actions requested by
 * the page arrive in JsBridgeHandler. It updates the top bar, the share state and the status bar,
 * and answers the page by calling back into JavaScript.
 */
package com.zalmetra.mobileshop.biz.community.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import json.model.ModuleStyle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.StatusBarHolderView;
import com.zalmetra.component.ui.webview.JavascriptNative;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;
import com.zalmetra.mobileshop.biz.homepage.protocol.MainTab;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.popup.DialogFactory;

import app.util3.ViewUtils;

import app.util3.StatusBarUtils;

import app.util3.ContextUtils;

import app.click.SchemeRouter;

import app.webview.WebViewController;

import app.net.callback.TaskCallback;

import notice.RequestError;

import app.community.MainH5ClickListener;
import app.payment.PaymentLauncher;

import pay.PayRequest;

import permission.PermissionRequest;

/**
 * app首页里的H5页面
 */
public class MainH5Fragment extends MainTabFragment implements JavascriptNative.BridgeCallback, WebViewController.ShareStateListener {
    /**
     * Null until onCreateView. onDestroy releases it, and onDetach destroys its WebView.
     */
    protected WebViewController webViewHelper;
    private LoadingView loadingView;
    /**
     * Logo button data from the "mainTabButton" argument; null hides the logo.
     */
    private MainTab.MainTopLeftButton topLeftButton;
    private ImageView topBgImage;
    private ImageView shareButton;
    private NetImageView logoImage;
    /**
     * Latest share data from the page, set by onWdShare or JsBridgeHandler.onShare. It stays null
     * until then, and shareClick does nothing while it is null.
     */
    private Share share;
    private View topBgView;

    private StatusBarHolderView statusBarHolder;

    /**
     * Set by onReceivedError and cleared at each page start, so onPageFinished keeps the error
     * view after a failed load.
     */
    private boolean loadError;
    private WebView webView;


    @Override
    public boolean isLazyLoad() {
        // Depends on webViewHelper, so it must not run before onCreateView.
        return webViewHelper.handleBackPress();
    }

    @Override
    public void onWdShare(Share share) {
        // The fragment keeps the share itself; the share button uses it.
        shareButton.setVisibility(View.VISIBLE);
        this.share = share;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base class handles it; webViewHelper must already exist.
        webViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_fragment_webview, container, false);
        webView = (WebView) root.findViewById(R.id.webView);
        topBgImage = (ImageView) root.findViewById(R.id.webTopBg);
        loadingView = (LoadingView) root.findViewById(R.id.loading);

        topBgView = root.findViewById(R.id.top_bg_view);

        shareButton = (ImageView) root.findViewById(R.id.share);
        logoImage = (NetImageView) root.findViewById(R.id.nimg_daigou_logo);
        shareButton.setVisibility(View.GONE);

        statusBarHolder = (StatusBarHolderView) root.findViewById(R.id.statusBarHolder);

        shareButton.setOnClickListener(new MainH5ClickListener(this, 0));

        // getArguments() must be non-null here; a fragment created without arguments fails on the
        // next line.
        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        topLeftButton = bundle.getParcelable("mainTabButton");
        // scale sets the logo's aspect ratio and imageUrl its animated image. The logo's click
        // goes to MainH5ClickListener with code 1, and the share button uses code 0.
        if (topLeftButton != null) {
            logoImage.setAspectRatio(topLeftButton.scale);
            logoImage.setGifUrl(topLeftButton.imageUrl);
            logoImage.setOnClickListener(new MainH5ClickListener(this, 1));
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }

        // Must be built before the clients and the bridge listener below are handed to it.
        webViewHelper = new WebViewController(webView, url, getActivity(), this);
        webViewHelper.setupWebView();

        // Shrinks the progress indicator to a centred 35dp square and stretches the loading layout
        // over the whole view. Because the layout is clickable, it takes the taps so they do not
        // reach the page beneath while it is showing.
        int loadingSize = ViewUtils.dpToPxOrZero(getActivity(), 35);
        View loadingLayout = loadingView.findViewById(R.id.loading_layout);
        View loadingProgress = loadingView.findViewById(R.id.loading_progress);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(loadingSize, loadingSize);
        loadingParams.gravity = Gravity.CENTER;
        loadingProgress.setLayoutParams(loadingParams);
        ViewGroup.LayoutParams layoutParams = loadingLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        loadingLayout.requestLayout();
        loadingLayout.setClickable(true);
        // Transparent, so whatever lies behind the overlay stays visible.
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading fires onPageStarted again, which clears loadError and shows the
                // spinner.
                webView.reload();
                loadingView.showLoading();
            }
        });

        // Titles reported by the page are ignored.
        webViewHelper.setChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
            }
        });
        webViewHelper.setViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // If onPageFinished follows a failed load, this check keeps the error view
                // visible.
                if (!loadError)
                    loadingView.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load starts clean, so an earlier error does not stop the overlay from
                // hiding.
                loadError = false;
                loadingView.showLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.showNetworkError();
                loadError = true;
            }
        });
        // Bridge actions from the page go to JsBridgeHandler, an inner class that works directly
        // on the fragment's views.
        webViewHelper.setListener(new JsBridgeHandler());

        return root;
    }


    public static void openTopLeftLink(MainH5Fragment fragment, View view) {
        // Needs topLeftButton to be non-null, and opens its action through SchemeRouter with the
        // fragment's activity.
        SchemeRouter.openLink(fragment.getActivity(), fragment.topLeftButton.action);
    }

    public static void shareClick(MainH5Fragment fragment, View view) {
        // Does nothing until the page has supplied share data.
        if (fragment.share != null) {
            DialogFactory.startShareHalfScreen(fragment.requireContext(), fragment.share);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released in onDestroy; the WebView itself is destroyed in onDetach,
        // which the fragment lifecycle calls afterwards.
        webViewHelper.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        webViewHelper.destroyWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is paused and resumed together with the fragment.
        webViewHelper.pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewHelper.resumeWebView();
    }

    @Override
    public void onBridgeCall(String method, String action, String callId) {
        // Bridge calls from JavascriptNative are passed to the controller unchanged.
        webViewHelper.onBridgeCall(method, action, callId);
    }

    @Override
    public void onShareStarted() {

    }

    @Override
    public void onShareFinished() {

    }

    /**
     * Every handler uses the fragment's views and controller, so each one relies on onCreateView
     * having run.
     */
    class JsBridgeHandler extends WebViewController.NativeActionListener {
        @Override
        public void onLoadFinish() {
            // Hides the overlay even when loadError is set.
            loadingView.hide();
        }

        @Override
        public void onShare(Share mshare) {
            shareButton.setVisibility(View.VISIBLE);
            // Has the same effect as onWdShare: the share button shows, and the data is kept for
            // shareClick.
            share = mshare;
        }

        @Override
        public void onNavHide() {
            // Hiding removes both the top background and the status bar spacer, then tells the
            // page "cb_navHide" succeeded. onNavShow restores both and reports "cb_navShow".
            topBgView.setVisibility(View.GONE);
            statusBarHolder.setVisibility(View.GONE);
            webViewHelper.callJavascript("_wd_callback", webViewHelper.buildCallbackArgs("cb_navHide", true, ""));
        }

        @Override
        public void onNavShow() {
            topBgView.setVisibility(View.VISIBLE);
            statusBarHolder.setVisibility(View.VISIBLE);
            webViewHelper.callJavascript("_wd_callback", webViewHelper.buildCallbackArgs("cb_navShow", true, ""));
        }

        @Override
        public void onPayCenter(String payment, String callback, String token, String transactionId) {
            // First fetches the payment channel, then launches payment with the same payment,
            // transaction id, callback and token, tagged "js_paycenter". A failed fetch, or one
            // without a channel, tells the page "cb_payCenter" failed.
            new PayRequest(requireContext()).requestPayment(payment, callback, token, new TaskCallback() {
                @Override
                public void onResult(String taskId, boolean success, Object data) {
                    Payment paymentChannel = (Payment) data;
                    if (paymentChannel == null) {
                        onMessage(taskId, null);
                        return;
                    }
                    PaymentLauncher.launchPaymentWithOrder(requireActivity(), paymentChannel,
                            payment, transactionId, callback, token, "js_paycenter");
                }

                @Override
                public void onMessage(String taskId, RequestError data) {
                    // The reply carries null data, so the page learns of the failure but gets no
                    // detail.
                    webViewHelper.callJavascript("_wd_callback", webViewHelper.buildCallbackArgs("cb_payCenter", false, null));
                }
            });
        }

        @Override
        public void onQueryNotification(String title, String text, boolean if_available) {
            // Always answers first with the current state, "1" for enabled or "0" for disabled,
            // before any dialog. The dialog's outcome is not reported back.
            webViewHelper.callJavascript("_wd_jsAPNSCallback",
                    webViewHelper.buildCallbackArgs("queryAPNs", false, ContextUtils.isNotificationEnabled() ? "1" : "0"));
            // The prompt appears only when the page asks for it and notifications are off. Confirm
            // opens the system notification settings; cancel does nothing.
            if (if_available && !ContextUtils.isNotificationEnabled()) {
                DialogFactory.createSimpleDialog(getActivity(), title, text, new DialogFactory.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        ContextUtils.openNotificationSettings(getActivity());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }

        @Override
        @SuppressLint("CheckResult")
        public void onSaveToAlbum(String data) {
            // Both storage permissions are requested together. A refusal ends here, with no reply
            // to the page.
            PermissionRequest request = new PermissionRequest(requireActivity());
            request.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                try {
                                    // Decoding runs on the io scheduler, and SaveAlbumObserver
                                    // gets the result on the main thread. This catch covers only
                                    // failures while building and subscribing the chain; errors
                                    // thrown inside map reach the observer instead.
                                    Observable.just(data)
                                            .map(new Base64ImageDecoder(MainH5Fragment.this, data))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new SaveAlbumObserver(MainH5Fragment.this));
                                } catch (Exception e) {
                                    webViewHelper.callJavascript("_wd_callback",
                                            webViewHelper.buildCallbackArgs("saveToAlbum", false, ""));
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

        }

        @Override
        public void onSetNavBar(ModuleStyle module_style) {
            // The text field selects the background: an http or https URL is loaded as an image,
            // "base64:" data is decoded to one, and any other text gives white. With no text,
            // textColor's argb is used, or white if that is null too.
            if (!TextUtils.isEmpty(module_style.text)) {
                if (module_style.text.startsWith("https:") || module_style.text.startsWith("http:")) {
                    // With an image, the top bar and the status bar spacer turn transparent so the
                    // image shows through them.
                    topBgImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(module_style.text, topBgImage);
                    topBgView.setBackgroundColor(Color.TRANSPARENT);
                    statusBarHolder.setBackgroundColor(Color.TRANSPARENT);
                } else if (module_style.text.startsWith("base64:")) {
                    String base64Str = module_style.text;
                    // The replace removes every "base64:" in the string, not only the prefix.
                    // Malformed input is treated as no bytes. decodeByteArray returns null for
                    // undecodable bytes, which leaves the image empty.
                    byte[] buffer;
                    try {
                        buffer = Base64.decode(base64Str.replace("base64:", ""), Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        buffer = new byte[0];
                    }
                    Bitmap image = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

                    topBgImage.setVisibility(View.VISIBLE);
                    topBgImage.setImageBitmap(image);
                    topBgView.setBackgroundColor(Color.TRANSPARENT);
                    statusBarHolder.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    topBgView.setBackgroundColor(Color.WHITE);
                    statusBarHolder.setBackgroundColor(Color.WHITE);
                    topBgImage.setVisibility(View.GONE);
                }
            } else if (module_style.textColor != null) {
                topBgView.setBackgroundColor(module_style.textColor.argb);
                statusBarHolder.setBackgroundColor(module_style.textColor.argb);
                topBgImage.setVisibility(View.GONE);
            } else {
                // Like the other branches, this one sets the status bar holder's colour to match.
                topBgView.setBackgroundColor(Color.WHITE);
                statusBarHolder.setBackgroundColor(Color.WHITE);
                topBgImage.setVisibility(View.GONE);
            }
            if (module_style.selected) {
                StatusBarUtils.setStatusBarDarkMode(requireActivity().getWindow(), false);
            } else {
                StatusBarUtils.setStatusBarDarkMode(requireActivity().getWindow(), true);
            }
            // Every style call ends by making the window's status bar transparent, whichever
            // branch ran.
            Window w = requireActivity().getWindow();
            if (w != null) {
                w.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }
}
