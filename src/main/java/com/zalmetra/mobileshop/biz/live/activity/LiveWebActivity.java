/*
 * Shows a full-screen live room: it reads a room id from the launching intent, fetches room data
 * through LiveApi, and displays the room's live source page in a WebView, with an extras fragment
 * in a separate container. LiveDataCallback fills liveData, share and contentFragment once the
 * fetch returns. The WebViewClient moves the LoadingView between its loading, hidden and
 * network-error states. Links tapped in the page are sent to SchemeRouter or loaded in place.
 * EventBus events of one type rejoin the room and pass a join message to the fragment.
 */
package com.zalmetra.mobileshop.biz.live.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.SchemeRouter;
import app.login.listeners.UserSession;
import app.popup.DialogFactory;
import app.util3.StatusBarUtils;
import app.util3.ViewUtils;

import couponapi.LiveApi;

import event.EventMessage;

import text.StringUtils;

import com.zalmetra.component.network.security.SecurityUtil;
import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.CartView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.live.fragment.LiveHVBaseFragment;
import com.zalmetra.mobileshop.biz.live.protocol.LiveChatMessage;
import com.zalmetra.mobileshop.biz.live.protocol.LiveData;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LiveWebActivity extends PopBottomActivity {
    public static final int NO_FLAG = 0;
    /**
     * Set once from the room_id intent extra; an empty value ends the activity in onCreate.
     */
    private String roomId;
    LiveApi dataLoader;
    WebView webView;
    LoadingView loadingView;
    /**
     * Written by LiveDataCallback on a successful fetch and null until then.
     */
    LiveData liveData;
    LiveHVBaseFragment contentFragment;
    CartView cartView;
    ImageView shareButton;
    Share share;
    private TextView userCountView;

    /**
     * Called by the retry button; each call creates a new LiveDataCallback bound to the same
     * activity.
     */
    static void loadLiveData(LiveWebActivity activity) {
        activity.dataLoader.fetchLiveStudio(activity.roomId, new LiveDataCallback(activity));
    }

    /**
     * Hides the counter when count is 0 or negative but still sets its text. The wording depends
     * on isPlaying, so count 120 with isPlaying true fills 120 into the watching string. It reads
     * liveData and is called only from LiveDataCallback after a successful fetch.
     */
    public void showUserCount(int count) {
        userCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (this.liveData.roomInfo.isPlaying) {
            userCountView.setText(getString(R.string.live_user_count_watching, String.valueOf(count)));
        } else {
            userCountView.setText(getString(R.string.live_user_count_already, String.valueOf(count)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @TargetApi(19)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setLayoutFullscreen(getWindow());
        // Registration comes before the room id check, so an early finish still reaches the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        this.dataLoader = new LiveApi(getActivity());
        setContentView(R.layout.livewebview);
        this.roomId = getIntent().getStringExtra("room_id");
        if (StringUtils.isEmpty(this.roomId)) {
            ViewUtils.showBottomToast(this, "直播间不存在");
            finish();
            return;
        }
        ImageView closeButton = (ImageView) findViewById(R.id.close);
        this.cartView = (CartView) findViewById(R.id.top_view_cart);
        this.cartView.setColorFilter(-1);
        this.shareButton = (ImageView) findViewById(R.id.top_view_share);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveWebActivity.this.finish();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LiveWebActivity.this.share != null) {
                    DialogFactory.startShareHalfScreen(LiveWebActivity.this, LiveWebActivity.this.share);
                }
            }
        });
        this.userCountView = (TextView) findViewById(R.id.live_user_count);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        // Colour 0 is fully transparent, so the page behind shows through the loading view.
        this.loadingView.setBackgroundColor(0);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the fetch, then shows the loading state; a failed fetch switches back to
                // the error state through LiveDataCallback.onMessage.
                LiveWebActivity.loadLiveData(LiveWebActivity.this);
                LiveWebActivity.this.loadingView.showLoading();
            }
        });
        this.webView = (WebView) findViewById(R.id.webView);
        this.webView.setWebViewClient(new WebViewClient() {
            // Records whether an error arrived since the last page start, so onPageFinished leaves
            // the error view in place.
            private boolean pageError;

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (!pageError) {
                    LiveWebActivity.this.loadingView.hide();
                }
                // When the room data has an extraName, it is decrypted with SecurityUtil and run
                // in the page as a javascript: URL after every page finish, reloads included.
                if (!(LiveWebActivity.this.liveData == null || StringUtils.isEmpty(LiveWebActivity.this.liveData.extraName))) {
                    LiveWebActivity.this.webView.loadUrl("javascript:" + SecurityUtil.decrypt(LiveWebActivity.this.getActivity(), LiveWebActivity.this.liveData.extraName));
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Cleared before each load, so one failed page does not stop the loader being
                // hidden for the next.
                pageError = false;
                LiveWebActivity.this.loadingView.showLoading();
            }

            // Always returns true, so the WebView never follows a link by itself. Inside the
            // branch, a close link finishes the activity. A weixin_login link from a logged-in
            // user with weixin set reloads the page. Anything else goes to SchemeRouter, and if it
            // is not handled there the URL loads in this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("login") && !url.startsWith("") && !url.contains("download")) {
                    // Links of the form zalmetra://.../close shut this page
                    boolean closed = false;
                    if (!StringUtils.isEmpty(url) && url.startsWith("zalmetra")) {
                        Uri uri = Uri.parse(url);
                        String scheme = uri.getScheme();
                        String host = uri.getHost();
                        // Only the zalmetra scheme with an empty host counts, and the last path
                        // segment must be exactly close.
                        if ("zalmetra".equals(scheme) && "".equals(host)) {
                            String lastPathSegment = uri.getLastPathSegment();
                            if (!StringUtils.isEmpty(lastPathSegment) && "close".equals(lastPathSegment)) {
                                LiveWebActivity.this.finish();
                                closed = true;
                            }
                        }
                    }
                    if (closed) {
                        return true;
                    }
                    if ("weixin_login".equals(SchemeRouter.getAction(url)) && UserSession.isLoggedIn() && UserInfo.getInstance().getWeixinSet()) {
                        LiveWebActivity.this.webView.reload();
                        return true;
                    }
                    if (!SchemeRouter.handle(LiveWebActivity.this, url)) {
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(view, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Marks the error so the following onPageFinished keeps the network error view
                // visible.
                pageError = true;
                LiveWebActivity.this.loadingView.showNetworkError();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorResponse.getStatusCode();
            }
        });
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The download URL goes to any app that can view it; if no app can, the exception
                // is caught and nothing happens.
                try {
                    LiveWebActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No app can open this download.
                }
            }
        });
        // Starts at 25 percent scale, used together with the wide viewport and overview mode set
        // below.
        this.webView.setInitialScale(25);
        WebSettings webSetting = this.webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets the live stream start playing without a tap.
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };
        this.webView.setWebChromeClient(wvcc);
        this.webView.getSettings().setDomStorageEnabled(false);
        // The fetch starts last, after every view and listener is bound, because LiveDataCallback
        // writes to them.
        this.dataLoader.fetchLiveStudio(this.roomId, new LiveDataCallback(this));
        this.loadingView.showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // webView stays null when onCreate returns early for a missing room id.
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // All other event types are ignored; the room id is read from liveData, which
        // LiveDataCallback sets on a successful fetch.
        if (event.getType() == 9) {
            this.dataLoader.joinRoom(this.liveData.roomInfo.roomId);
            if (UserSession.isLoggedIn()) {
                LiveChatMessage message = new LiveChatMessage();
                message.type = "user_join";
                message.nickname = UserInfo.getInstance().displayName;
                message.logo = UserInfo.getInstance().imgUrl;
                message.content = getString(R.string.live_user_join_room, new Object[]{message.nickname});
                // The join message reaches the fragment only when it exists and is attached to the
                // activity.
                if (!(this.contentFragment == null || !this.contentFragment.isAdded() || this.contentFragment == null || !this.contentFragment.isAdded())) {
                    this.contentFragment.handleMessage(message);
                }
            }
            if (this.contentFragment != null) {
                // resetView runs on any existing fragment, whether or not the user is logged in.
                this.contentFragment.resetView();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the stopped state reloads the page, which fires onPageStarted and shows
        // the loader again.
        this.webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The WebView is paused in onStop rather than onPause, so it keeps running while the
        // activity is only partly covered.
        this.webView.onPause();
    }
}
