/*
 * Bottom-pop screen for inviting friends. onCreate starts fetching the user's invite data, and
 * loadCallback then fills in the title, the HTML description and the invite code, starts loading
 * the share image, and switches between the logged-in and logged-out layouts. The WeChat friend,
 * WeChat timeline and QQ buttons require login, add a ch_from channel parameter to the share link,
 * and report to Analysis. inviteInfo stays null until the first successful fetch, so each click
 * handler checks it before reading it, and the fetch is repeated on retry and after login.
 */
package com.zalmetra.mobileshop.biz.share.invite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.share.api.ShareApi;
import event.EventMessage;
import app.share.invite.InviteCodeInfo;
import share.QqShareManager;
import notice.RequestError;
import app.login.listeners.UserSession;
import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import share.wechat.WeChatShareHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zalmetra.component.ui.activity.PopBottomActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class InviteShareActivity extends PopBottomActivity implements View.OnClickListener {
    /**
     * Package-private so that InviteImageListener can replace it; it starts as the launcher icon
     * and is used as the WeChat share thumbnail.
     */
    Bitmap shareIcon;
    private View contentView;
    private View loginLayout;
    private View noLoginLayout;

    private TextView titleView;
    private TextView inviteCodeView;
    private WebView descWebView;
    private TextView inviteMineView;
    private View lineView;
    private LoadingView loadingView;

    private ShareApi inviteRequest;
    /**
     * Null until loadCallback receives a result; the null checks in onClick depend on this.
     */
    private InviteCodeInfo inviteInfo;

    private QqShareManager shareConfig;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.invite_detail:
                // Each link opens only when the fetched data holds a non-empty URL; otherwise the
                // click does nothing.
                if (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.ruleUrl)) {
                    ShoppingWebActivity.start2(this, inviteInfo.ruleUrl, false);
                }
                break;
            case R.id.invite_mine:
                if (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.myInviteLogUrl)) {
                    ShoppingWebActivity.start2(this, inviteInfo.myInviteLogUrl, false);
                }
                break;
            case R.id.invite_no_login:
                // Request code 27 is used for every login launch on this screen.
                ActivityUtils.startUniversalLoginActivity(this, 27);
                break;
            case R.id.invite_top:
                if (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.topUrl)) {
                    ShoppingWebActivity.start2(this, inviteInfo.topUrl, false);
                }
                break;
            case R.id.retry:
                // Uses the same callback as onCreate, so a successful retry redraws the whole
                // screen.
                loadingView.showLoading();
                inviteRequest.fetchMyInviteCode(loadCallback);
                break;
            case R.id.share_qq:
                // Logged-out users are sent to login instead of sharing; onLoginSuccess then
                // fetches the invite data again.
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(this, 27);
                    break;
                }
                if (inviteInfo != null) {
                    // The third argument is 4 here, 2 for the timeline and 1 for a WeChat friend;
                    // tracking happens only when data has loaded.
                    Analysis.trackShare(inviteInfo.share.url, 4, 4);
                }
                if (inviteInfo == null) {
                    break;
                }
                Share info = inviteInfo.share;
                String shareUrl = buildShareUrl(info.url, "qq");
                shareConfig.shareToQq(this, info.title, info.content, shareUrl, info.imageUrl, getResources().getString(R.string.app_name),
                        new ShareUiListener(false, info.activitySrc));
                // This toast appears as soon as the QQ call returns, before the listener reports
                // the outcome.
                ViewUtils.showBottomToast(this, "");
                break;
            // Where default sits among the cases does not affect matching; the share_timeline and
            // share_wx cases below are still reached.
            default:
                break;
            case R.id.share_timeline:
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(this, 27);
                    break;
                }
                // For WeChat the share is sent before tracking, the reverse of the QQ order.
                shareToWechat(true);
                if (inviteInfo != null) {
                    Analysis.trackShare(inviteInfo.share.url, 4, 2);
                }
                break;
            case R.id.share_wx:
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(this, 27);
                    break;
                }
                shareToWechat(false);
                if (inviteInfo != null) {
                    Analysis.trackShare(inviteInfo.share.url, 4, 1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        shareConfig = QqShareManager.getInstance(this);
        inviteRequest = new ShareApi(this);
        // onResult writes to loadingView and the text views assigned below, so its callback must
        // not run before onCreate finishes.
        inviteRequest.fetchMyInviteCode(loadCallback);

        loadingView = (LoadingView) findViewById(R.id.loading);
        // Making the loading view clickable lets it consume taps while it is shown.
        loadingView.setClickable(true);
        loadingView.showLoading();
        // The retry button is routed to onClick, which handles R.id.retry.
        loadingView.setRetryBtnClick(this);

        contentView = findViewById(R.id.content);
        loginLayout = findViewById(R.id.invite_login);
        noLoginLayout = findViewById(R.id.invite_no_login);
        noLoginLayout.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.invite_detail).setOnClickListener(this);
        findViewById(R.id.invite_top).setOnClickListener(this);
        inviteMineView = (TextView) findViewById(R.id.invite_mine);
        inviteMineView.setOnClickListener(this);
        lineView = findViewById(R.id.v_line);

        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_timeline).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        inviteCodeView = (TextView) findViewById(R.id.invite_code);
        descWebView = (WebView) findViewById(R.id.invite_desc);

        // Default share thumbnail, used for WeChat until InviteImageListener delivers the share
        // image.
        shareIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        // Fetches again so that the invite code and the login-only views appear for the new
        // session.
        inviteRequest.fetchMyInviteCode(loadCallback);
    }

    private TaskCallback loadCallback = new TaskCallback() {

        @Override
        public void onMessage(String msg, RequestError error) {
            // Any request error shows the network-error state with its retry button, whatever the
            // error was.
            loadingView.showNetworkError();
        }

        @Override
        public void onResult(String msg, boolean isFromCache, Object object) {
            // Assumes the result is an InviteCodeInfo; any other type would throw
            // ClassCastException.
            final InviteCodeInfo info = (InviteCodeInfo) object;
            loadingView.hide();
            inviteInfo = info;
            titleView.setText(info.title);
            // desc is rendered as an HTML document rather than as plain text.
            descWebView.loadDataWithBaseURL("", info.desc, "text/html", "utf-8", null);
            // The second argument is 1 when data loads, 4 on share clicks and 2 in the QQ
            // completion callback.
            Analysis.trackShare(info.share.url, 1, 0);

            // Replace the default launcher icon with the share image once it is loaded
            Share share = info.share;
            if (!TextUtils.isEmpty(share.imageUrl)) {
                ImageLoader.getInstance().loadImage(share.imageUrl, new InviteImageListener(InviteShareActivity.this));
            }
            // Called last, after inviteInfo is set, because the logged-in branch reads
            // inviteInfo.inviteCode.
            refreshLoginState();
        }
    };

    /**
     * Shows either the invite-code layout with the invite-log link and divider, or the login
     * prompt. Only the logged-in branch reads inviteInfo, so it must be non-null whenever the user
     * is logged in.
     */
    void refreshLoginState() {
        if (UserSession.isLoggedIn()) {
            loginLayout.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);

            inviteCodeView.setText(inviteInfo.inviteCode);
            inviteMineView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);

            inviteMineView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    private String buildShareUrl(String url, String activity) {
        // A null or empty url gives an empty string. Otherwise existing parameters are kept:
        // "/invite?a=1" with "qq" becomes "/invite?a=1&ch_from=qq".
        if (TextUtils.isEmpty(url)) return "";
        Uri uri = Uri.parse(url);
        uri = uri.buildUpon().appendQueryParameter("ch_from", activity).build();
        return uri.toString();
    }

    private void shareToWechat(boolean isCircle) {
        if (inviteInfo == null) return;
        Share info = inviteInfo.share;
        // The two branches differ only in the ch_from value and the timeline flag passed to
        // shareWebpage.
        if (!isCircle) {
            String shareUrl = buildShareUrl(info.url, "wechat_friend");
            HashMap<String, String> map = new HashMap<String, String>();
            // Extra data sent with the WeChat share: the activity source and the channel-tagged
            // link.
            map.put("activity_src", info.activitySrc);
            map.put("share_url", shareUrl);
            // Uses shareIcon as it is at click time, so the launcher icon is sent if the share
            // image has not loaded yet.
            WeChatShareHelper.getInstance(this).shareWebpage(shareIcon, shareUrl, info.title, info.content, false, map);
            ViewUtils.showBottomToast(this, "");
        } else {
            String shareUrl = buildShareUrl(info.url, "wechat_timeline");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("activity_src", info.activitySrc);
            map.put("share_url", shareUrl);
            WeChatShareHelper.getInstance(this).shareWebpage(shareIcon, shareUrl, info.title, info.content, true, map);
            ViewUtils.showBottomToast(this, "");
        }
    }

    /**
     * Callbacks for the QQ share; its shareUrl field holds the activitySrc value passed to the
     * constructor.
     */
    private class ShareUiListener implements IUiListener {
        public String shareUrl;

        public ShareUiListener(boolean isFromH5, String activitySrc) {
            this.shareUrl = activitySrc;
        }

        @Override
        public void onCancel() {
            ViewUtils.showBottomToast(InviteShareActivity.this, "");
        }

        @Override
        public void onComplete(Object response) {
            ViewUtils.showBottomToast(InviteShareActivity.this, "");
            // The event is posted only when activitySrc was non-empty.
            if (!TextUtils.isEmpty(shareUrl)) {
                EventBus.getDefault().post(new EventMessage(4, 4, shareUrl));
            }
            if (inviteInfo != null) {
                Analysis.trackShare(inviteInfo.share.url, 2, 4);
            }
            // A successful share closes the invite screen, while cancel and error leave it open.
            finish();
        }

        @Override
        public void onError(UiError e) {
            ViewUtils.showBottomToast(InviteShareActivity.this, "" + e.errorMessage);
        }
    }
}
