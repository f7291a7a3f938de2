/*
 * Shows a live room whose id arrives in the room_id intent extra. The room data is fetched through
 * ComboReporter, its URL is loaded into a WebView, and a video or chat fragment is placed next to
 * it according to the returned layout value. The WebViewClient drives the LoadingView, keeps most
 * link clicks out of the WebView and injects the room's script after each page finishes. liveData
 * and share stay null until the first fetch succeeds. The activity is registered on the EventBus
 * from onCreate until onDestroy, and a type 9 event joins the room and refreshes the fragment.
 */
package com.zalmetra.mobileshop.live.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.session.UserSession;
import com.zalmetra.mobileshop.live.fragment.LiveChatFragment;
import com.zalmetra.mobileshop.live.fragment.LiveExtraFragment;
import com.zalmetra.mobileshop.live.fragment.LiveVideoFragment;
import com.zalmetra.mobileshop.profile.ComboReporter;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.live.LiveChatMessage;
import com.zalmetra.mobileshop.protocol.net.live.LiveData;
import com.zalmetra.mobileshop.protocol.net.share.Share;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.CartView;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.widget.RatioFrameLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class LiveWebActivity extends BaseActivity3 {
    private WebView webView;
    private CartView cartView;
    private ImageView shareView;
    private TextView userCountView;

    /**
     * Taken from the fetched room data with its url replaced by the room URL; it is null until
     * then, so the share button does nothing before the first successful fetch.
     */
    private Share share;
    private String roomId;

    /**
     * Null until loadLiveData succeeds; updateUserCount, onEvent and the script injection in
     * onPageFinished all read it.
     */
    private LiveData liveData;
    private ComboReporter presenter;
    private LoadingView loadingView;
    private LiveExtraFragment extraFragment;

    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled" }) @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersiveStatusBar(this);
        StatusBarUtil.setFullScreenLayout(getWindow());

        // Paired with the unregister in onDestroy; onEvent can receive BusEvent posts at any time
        // in between.
        EventBus.getDefault().register(this);

        presenter = new ComboReporter(getActivity());
        setContentView(R.layout.livewebview);
        roomId = this.getIntent().getStringExtra("room_id");

        // The views and WebView are wired only when CommonUtils.isEmpty rejects the room id;
        // otherwise a toast is shown and the activity finishes without loading anything.
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) roomId)) {
            final LiveWebActivity activity = this;
            ImageView closeView = (ImageView) this.findViewById(R.id.top_view_back);
            cartView = (CartView) this.findViewById(R.id.top_view_cart);
            cartView.setColorFilter(Color.WHITE);
            shareView = (ImageView) this.findViewById(R.id.top_view_share);
            closeView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    activity.finish();
                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    if (activity.share != null) {
                        DialogUtils.showShareDialog(activity, activity.share);
                    }
                }
            });

            userCountView = (TextView) this.findViewById(R.id.live_user_count);
            loadingView = (LoadingView) this.findViewById(R.id.loading_view);
            loadingView.setBackgroundColor(Color.TRANSPARENT);
            // Retry requests the room data again and shows the loading state; the WebView loads
            // the room URL again only if that fetch succeeds.
            loadingView.setRetryBtnClick(new View.OnClickListener() {
                public final void onClick(View v) {
                    activity.loadLiveData();
                    activity.loadingView.showLoading();
                }
            });

            this.webView = (WebView) this.findViewById(R.id.webView);
            this.webView.setWebViewClient(new WebViewClient() {
                // Reset at each page start and set by onReceivedError, so onPageFinished leaves
                // the network error view up instead of hiding it when a failed page still
                // finishes.
                private boolean pageError;

                public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    pageError = false;
                    activity.loadingView.showLoading();
                }

                public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!url.contains("login") && !url.startsWith("xktv://jump") && !url.contains("download") && !activity.handleInternalUrl(url)) {
                        if("weixin_login".equals(ActionUtil.parseMallPage(url)) && UserSession.isLoggedIn() && UserInfo.getInstance().weixinSet) {
                           activity.webView.reload();
                        } else if (!ActionUtil.openUri(activity, url)) {
                           view.loadUrl(url);
                        }
                    }
                    return true;
                }

                @SuppressLint("NewApi")
                public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @SuppressLint("NewApi")
                public final void onPageCommitVisible(WebView web, String url) {
                    super.onPageCommitVisible(web, url);
                }

                // Hides the loader only for pages without an error. It then passes the room's
                // jsCode through CommonUtils.f and runs it as a javascript: URL after every
                // finished page, reloads included.
                public final void onPageFinished(WebView view, String url) {
                    if (!pageError) {
                        activity.loadingView.hide();
                    }
                    if (activity.liveData != null && !anetwork.channel.h.CommonUtils.isEmpty((CharSequence) activity.liveData.jsCode)) {
                        String jsCode = anetwork.channel.h.CommonUtils.f(LiveWebActivity.this.getActivity(), activity.liveData.jsCode);
                        activity.webView.loadUrl("javascript:" + jsCode);
                    }

                }

                public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The failing request is cancelled rather than continued.
                    handler.cancel();
                }

                public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Marks the page as failed before onPageFinished runs, so the error view shown
                    // here is not hidden there.
                    pageError = true;
                    activity.loadingView.showNetworkError();
                }

                public final void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(webView, request, errorResponse);
                    new StringBuilder("onReceivedError ").append(errorResponse.getStatusCode());
                }
            });
            // Downloads go to an outside app through ACTION_VIEW. When no app handles the URL,
            // the ActivityNotFoundException is caught and the download is dropped.
            webView.setDownloadListener(new DownloadListener() {
                public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can open this download.
                    }
                }
            });

            webView.setInitialScale(25);
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            // Turning zoom support off keeps the user from changing the scale set above, even
            // though built-in zoom is enabled.
            webSettings.setSupportZoom(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Lets media in the room page start playing without a user tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);

            this.webView.setWebChromeClient(new WebChromeClient() {
                public final void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                public final void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
            // DOM storage stays off, so the page's localStorage and sessionStorage are
            // unavailable.
            webView.getSettings().setDomStorageEnabled(false);

            // The WebView gets its first URL only when this fetch succeeds; until then the loader
            // is shown.
            loadLiveData();
            loadingView.showLoading();
        } else {
            UiUtil.showToast(this, "直播间不存在");
            this.finish();
        }
    }

    private void loadLiveData() {
        final LiveWebActivity activity = this;
        presenter.fetchLiveData(this.roomId, new ResponseCallback() {
            @Override
            public final void onSuccess(String apiname, Object result) {
                handleLiveData((LiveData)result);
            }

            @Override
            public final void onFailure(String apiname, NetError error) {
                activity.loadingView.showNetworkError();
            }

            // Stores the data and reveals the cart and share buttons. It points the share url at
            // the room URL so the share dialog links to the page being shown, then loads that URL.
            private void handleLiveData(LiveData data) {
                activity.liveData = data;
                activity.loadingView.showContent();

                activity.cartView.setVisibility(View.VISIBLE);
                activity.shareView.setVisibility(View.VISIBLE);

                activity.share = activity.liveData.share;
                activity.share.url = activity.liveData.roomInfo.url;
                activity.webView.loadUrl(activity.liveData.roomInfo.url);

                // No join is sent here for a logged-out user; onEvent sends one when a type 9
                // event arrives.
                if (UserSession.isLoggedIn()) {
                    activity.presenter.joinRoom(activity.liveData.roomInfo.id);
                }

                if (activity.liveData != null) {
                    activity.updateUserCount(activity.liveData.roomInfo.userCount);

                    // Layout 1 gives the video frame ratio 1.78 and places the extra container
                    // below it with a LiveVideoFragment; any other value sets ratio 0 and shows a
                    // LiveChatFragment. Both fragments receive the whole LiveData under live_data.
                    int layout = activity.liveData.layout;
                    RatioFrameLayout ratioFrameLayout = (RatioFrameLayout) activity.findViewById(R.id.ratioFrameLayout);
                    View extraContainer = activity.findViewById(R.id.live_extra_container);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) extraContainer.getLayoutParams();

                    if (layout == 1) {
                        ratioFrameLayout.setRatio(1.78F);
                        params.addRule(RelativeLayout.BELOW, R.id.ratioFrameLayout);
                        extraContainer.setLayoutParams(params);

                        activity.extraFragment = new LiveVideoFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("live_data", activity.liveData);
                        activity.extraFragment.setArguments(args);
                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.live_extra_container, activity.extraFragment);
                        // commitAllowingStateLoss lets the swap go through even if the response
                        // arrives after the activity has saved its state, accepting that the
                        // fragment may not be restored.
                        ft.commitAllowingStateLoss();
                    } else {
                        ratioFrameLayout.setRatio(0.0F);
                        activity.extraFragment = new LiveChatFragment();
                        Bundle args = new Bundle();
                        args.putParcelable("live_data", activity.liveData);
                        activity.extraFragment.setArguments(args);
                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.live_extra_container, activity.extraFragment);
                        ft.commitAllowingStateLoss();
                    }
                }

            }
        });
    }

    /**
     * Posts a user_join chat message with the user's nickname and logo to the extra fragment, only
     * for logged-in users and only when the fragment is added.
     */
    private void sendJoinMessage() {
        if (UserSession.isLoggedIn()) {
            LiveChatMessage message = new LiveChatMessage();
            message.type = "user_join";
            message.nickname = UserInfo.getInstance().getNickname();
            message.logo = UserInfo.getInstance().imgUrl;
            message.content = getString(R.string.live_user_join_room, new Object[]{message.nickname});
            if (extraFragment != null && extraFragment.isAdded()) {
                extraFragment.sendMessage(message);
            }
        }
    }

    /**
     * Hides the count for zero or negative values but still sets its text; the watching flag picks
     * between the two phrasings, and liveData must already be set.
     */
    public final void updateUserCount(int count) {
        userCountView.setVisibility(count > 0?View.VISIBLE:View.GONE);
        if (liveData.roomInfo.watching) {
            userCountView.setText(getString(R.string.live_user_count_watching, new Object[]{String.valueOf(count)}));
        } else {
            userCountView.setText(getString(R.string.live_user_count_already, new Object[]{String.valueOf(count)}));
        }

    }

    protected void onResume() {
        super.onResume();
        // The WebView resumes here but is paused in onStop rather than onPause, so the page keeps
        // running while the activity is only partly covered.
        this.webView.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
        this.webView.onPause();
    }

    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state reloads the page, which also re-runs the jsCode
        // injection in onPageFinished.
        this.webView.reload();
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Type 9 joins the room, posts a join message and refreshes the fragment; liveData must
        // already be set.
        if (event.getType() == 9) {
            presenter.joinRoom(liveData.roomInfo.id);
            sendJoinMessage();
            if (extraFragment != null) {
                extraFragment.refresh();
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Ends the EventBus registration made in onCreate. The WebView is also destroyed in
     * onDetachedFromWindow, so either path may reach it first.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null)
            this.webView.destroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            webView.destroy();
        }
    }

    private boolean handleInternalUrl(String url) {
        boolean handleResult = false;
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) url) && url.startsWith("zalmetra")) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if ("zalmetra".equals(scheme) && "webview".equals(host)) {
                String param = uri.getLastPathSegment();
                if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) param) && "close".equals(param)) {
                    finish();
                    handleResult = true;
                }
            }
        }

        return handleResult;
    }
}
