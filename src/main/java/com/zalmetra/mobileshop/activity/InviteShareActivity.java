/*
 * Shows the invite-a-friend page: invite details from AlertPresenter, the user's invite code once
 * logged in, and buttons that share an invite link to WeChat friends, WeChat timeline, QQ or
 * Weibo. The loaded InviteInfo is the shared state that the link and share handlers read, and they
 * check it for null first. Sharing needs a session: a logged-out user is sent to the register
 * popup instead, and a later login reloads the info. Each share tags the link with a ch_from
 * channel name, shows a "sharing" toast and records an analytics event.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zalmetra.framework.activity.BaseActivity3;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.login.QqShareHelper;
import com.zalmetra.mobileshop.login.ShareManager;
import com.zalmetra.mobileshop.login.WeiboShareHandler;
import com.zalmetra.mobileshop.profile.AlertPresenter;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.common.InviteInfo;
import com.zalmetra.mobileshop.protocol.net.share.Share;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class InviteShareActivity extends BaseActivity3 implements View.OnClickListener {
    private AlertPresenter presenter;

    private View loginView;
    private View noLoginView;
    private TextView titleView;
    private TextView inviteCodeView;
    private WebView descView;

    private LoadingView loadingView;
    private InviteInfo inviteInfo;
    /**
     * This starts as the app launcher bitmap and is replaced by the remote share image when that
     * loads. WeChat and Weibo shares send whichever bitmap is current when the button is tapped.
     */
    private Bitmap shareIcon;

    private TextView mineView;
    private View divider;

    private QqShareHelper qqShare;
    private WeiboShareHandler weiboShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite);

        qqShare = QqShareHelper.getInstance(this);
        weiboShare = new WeiboShareHandler(this);

        presenter = new AlertPresenter(this);
        // The request goes out before the views below are looked up, so its callback relies on
        // being delivered after onCreate finishes.
        presenter.loadInviteInfo(requestCallback);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Marked clickable so that touches on the loading view are consumed by it rather than
        // passed on.
        loadingView.setClickable(true);
        loadingView.showLoading();
        // Retry clicks land in onClick under R.id.retry, which shows the spinner and repeats the
        // request.
        loadingView.setRetryBtnClick(this);

        findViewById(R.id.invite_rule);
        loginView = findViewById(R.id.invite_login);
        noLoginView = findViewById(R.id.invite_no_login);
        noLoginView.setOnClickListener(this);
        findViewById(R.id.invite_back).setOnClickListener(this);
        findViewById(R.id.invite_detail).setOnClickListener(this);
        findViewById(R.id.invite_top).setOnClickListener(this);
        mineView = (TextView) findViewById(R.id.invite_mine);
        mineView.setOnClickListener(this);
        divider = findViewById(R.id.v_line);

        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_timeline).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);

        titleView = (TextView) findViewById(com.google.zxing.R.id.title);
        inviteCodeView = (TextView) findViewById(R.id.invite_code);
        descView = (WebView) findViewById(R.id.invite_desc);

        shareIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        presenter.loadInviteInfo(requestCallback);
    }

    /**
     * Success stores the info and fills the page. An error shows the network-error view, whose
     * retry button reissues this same request.
     */
    private ResponseCallback requestCallback = new ResponseCallback<InviteInfo>() {
        @Override
        public void onSuccess(String callFunction, InviteInfo result) {
            showInviteInfo(result);
        }

        private void showInviteInfo(InviteInfo info) {
            loadingView.hide();

            // inviteInfo must be set before updateLoginState is called, because that method reads
            // its invite code.
            inviteInfo = info;

            titleView.setText(info.title);
            descView.loadDataWithBaseURL("", info.descHtml, "text/html", "utf-8", null);
            Analysis.trackShare(info.share.url, 1, 0);
            // The share image is fetched now so it can replace the launcher icon before a share
            // button is tapped.
            loadShareIcon(info.share);

            updateLoginState();
        }

        @Override
        public void onError(String callFunction, NetError error) {
            loadingView.showNetworkError();
        }
    };

    /**
     * For logged-in users, shows the invite-code panel, the "mine" link and the divider; otherwise
     * shows the tap-to-register panel. Call it only once inviteInfo is set, because the logged-in
     * branch dereferences it.
     */
    private void updateLoginState() {
        if(UserSession.isLoggedIn()) {
            loginView.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);

            inviteCodeView.setText(inviteInfo.inviteCode);

            mineView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            loginView.setVisibility(View.GONE);
            noLoginView.setVisibility(View.VISIBLE);

            mineView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void showSharingToast() {
        UiUtil.showToast(this, "正在分享");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_back:
                finish();
                break;
            case R.id.invite_no_login:
                // A logged-out tap on this panel or on any share button opens the same register
                // popup with the same reason constant.
                ActivityUtils.startPopRegisterActivity(this, Analysis.Register.REASON_27);
                break;
            case R.id.invite_detail:
                // The detail, top and mine links open only when the info has loaded and the
                // matching URL is non-empty.
                if (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.detailUrl)) {
                    ShoppingWebActivity.start(this, inviteInfo.detailUrl);
                }
                break;
            // Each share button checks the session first. The last trackShare argument differs per
            // channel, and QQ records the event before sharing while the others record it after.
            case R.id.share_wx:
                if(!UserSession.isLoggedIn()) {
                    ActivityUtils.startPopRegisterActivity(this, Analysis.Register.REASON_27);
                } else {
                    shareToWechat(false);

                    if (inviteInfo != null) {
                        Analysis.trackShare(inviteInfo.share.url, 4, 1);
                    }
                }
                break;
            case R.id.share_timeline:
                if(!UserSession.isLoggedIn()) {
                    ActivityUtils.startPopRegisterActivity(this, Analysis.Register.REASON_27);
                } else {
                    shareToWechat(true);

                    if (inviteInfo != null) {
                        Analysis.trackShare(inviteInfo.share.url, 4, 2);
                    }
                }
                break;
            case R.id.share_qq:
                if(!UserSession.isLoggedIn()) {
                    ActivityUtils.startPopRegisterActivity(this, Analysis.Register.REASON_27);
                } else {
                    if (inviteInfo != null) {
                        Analysis.trackShare(inviteInfo.share.url, 4, 4);
                    }

                    shareToQq();
                }
                break;
            case R.id.share_weibo:
                if(!UserSession.isLoggedIn()) {
                    ActivityUtils.startPopRegisterActivity(this, Analysis.Register.REASON_27);
                } else {
                    shareToWeibo();

                    if (inviteInfo != null) {
                        Analysis.trackShare(inviteInfo.share.url, 4, 3);
                    }
                }
                break;
            case R.id.invite_top:
                if (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.topUrl)) {
                    ShoppingWebActivity.start(this, inviteInfo.topUrl);
                }
                break;
            case R.id.invite_mine:
                if (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.mineUrl)) {
                    ShoppingWebActivity.start(this, inviteInfo.mineUrl);
                }
                break;
            case R.id.retry:
                loadingView.showLoading();
                presenter.loadInviteInfo(requestCallback);
                break;
        }
    }

    // 分享到微信
    private void shareToWechat(boolean toCircle) {
        // Friend and timeline shares differ only in the ch_from value and the boolean passed to
        // ShareManager. The extras map carries the activity source and the tagged URL.
        if (inviteInfo != null) {
            Share sl = inviteInfo.share;

            if (!toCircle) {
                String url = buildShareUrl(sl.url, "wechat_friend");

                Map<String, String> map = new HashMap<>();
                map.put("activity_src", sl.activitySrc);
                map.put("share_url", url);

                ShareManager.getInstance(this).shareToWechat(shareIcon, url, sl.title, sl.desc, false, map);
                showSharingToast();
            } else {
                String url = buildShareUrl(sl.url, "wechat_timeline");

                Map<String, String> map = new HashMap<>();
                map.put("activity_src", sl.activitySrc);
                map.put("share_url", url);
                ShareManager.getInstance(this).shareToWechat(shareIcon, url, sl.title, sl.desc, true, map);
                showSharingToast();
            }
        }
    }

    /**
     * Appends ch_from to the link's existing query; for example, a base whose query is a=1 with ch
     * "qq" ends in ?a=1&ch_from=qq. A null or empty base yields an empty string instead of a
     * parsed URL.
     */
    private static String buildShareUrl(String baseUrl, String ch) {
        return TextUtils.isEmpty(baseUrl) ? "" : Uri.parse(baseUrl).buildUpon().appendQueryParameter("ch_from", ch).build().toString();
    }

    // fetches the share icon
    private void loadShareIcon(Share sl) {
        // With no image URL, the launcher bitmap set in onCreate stays as the share icon.
        if (!TextUtils.isEmpty(sl.imageUrl)) {
            ImageLoader.getInstance().loadImage(sl.imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only a non-null bitmap replaces the icon; failed or cancelled loads keep the
                    // previous one.
                    if (loadedImage != null) {
                        shareIcon = loadedImage;
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private void shareToQq() {
        if (inviteInfo != null) {
            Share sl = inviteInfo.share;
            String url = buildShareUrl(sl.url, "qq");
            // QQ takes the image by URL rather than as the bitmap, and ShareListener reports the
            // outcome along with the activity source.
            qqShare.shareToQq(this, sl.title, sl.desc, url, sl.imageUrl, UiUtil.getAppName(this), new ShareListener(sl.activitySrc));

            showSharingToast();
        }
    }

    private void shareToWeibo() {
        if (inviteInfo != null) {
            Share sl = inviteInfo.share;
            String url = buildShareUrl(sl.url, "weibo");

            Map<String, String> map = new HashMap<>();
            map.put("activity_src", sl.activitySrc);
            map.put("share_url", sl.url);
            // Weibo receives the current bitmap and the channel-tagged link.
            weiboShare.shareToWeibo(this, sl.title, sl.desc, shareIcon, url, map);
            showSharingToast();

        }
    }

    /**
     * Listens for the outcome of QQ shares. Only a completed share posts a BusEvent carrying the
     * activity source (when that source is non-empty), records analytics and closes this page.
     * Cancel and error just show a toast, and the error toast includes the SDK's message.
     */
    final class ShareListener implements IUiListener {
        private String source;
        private InviteShareActivity activity = InviteShareActivity.this;

        public ShareListener(String source) {
            this.source = source;
        }

        @Override
        public void onComplete(Object response) {
            UiUtil.showToast(activity, "分享成功");

            if (!TextUtils.isEmpty(source)) {
                EventBus.getDefault().post(new BusEvent(4, 4, source));
            }

            if (inviteInfo != null) {
                Analysis.trackShare(inviteInfo.share.url, 2, 4);
            }

            activity.finish();
        }

        @Override
        public void onCancel() {
            UiUtil.showToast(activity, "取消分享");
        }

        @Override
        public void onError(UiError e) {
            UiUtil.showToast(activity, "分享失败：" + e.errorMessage);
        }
    }
}
