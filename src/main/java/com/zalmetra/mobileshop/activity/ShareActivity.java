/*
 * Shows a bottom share sheet for a Share read from the "share" extra and sends it to WeChat
 * friends, WeChat timeline, Weibo, QQ or QZone. A preview bitmap is prepared up front: the
 * launcher icon for link shares, replaced by the image at imageUrl once ImageLoader delivers it.
 * The WeChat and Weibo shares need that bitmap. If a click comes before it exists, the target is
 * parked in pendingShareType and replayed when loading completes. buildShareUrl tags each target's
 * link with its own channel, and once a WeChat or Weibo share is handed off, shareStarted makes
 * onPause close the sheet.
 */
package com.zalmetra.mobileshop.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zalmetra.framework.activity.BaseActivity;
import app.ui.progress.LoadingDialog;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.ShareTracker;
import com.zalmetra.mobileshop.protocol.net.share.Share;
import com.zalmetra.mobileshop.share.ShareHelper;
import com.zalmetra.mobileshop.share.WechatShareHelper;
import com.zalmetra.mobileshop.share.WeiboShareHelper;
import com.zalmetra.mobileshop.util.UiUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity {
    // Share target waiting for the image to finish loading; 0 when none.
    int pendingShareType;
    ShareHelper shareHelper;
    WeiboShareHelper weiboShareHelper;
    Share share;
    LoadingDialog loadingDialog;
    /**
     * Set when a WeChat or Weibo share is handed to its SDK; onPause then closes the sheet.
     */
    boolean shareStarted;
    /**
     * Null for image-only shares until the image arrives; the share methods test it before sending
     * or parking a request.
     */
    Bitmap shareBitmap;

    /**
     * Int codes for targets that can wait in pendingShareType, where 0 means none; the image
     * callback replays only codes 1 to 3.
     */
    static final class ShareType {
        public static final int WECHAT_FRIEND = 1;
        public static final int WECHAT_TIMELINE = 2;
        public static final int WEIBO = 3;
        private static final int[] VALUES = new int[]{1, 2, 3, 4, 5};

        public static int[] values() {
            return VALUES.clone();
        }

        private ShareType() {
        }
    }

    /**
     * Callback for QQ and QZone shares. On success it toasts, posts an event with the activity
     * source, reports to ShareTracker and closes the sheet. On failure it toasts the SDK message,
     * posts and reports, but keeps the sheet open. On cancel it only toasts.
     */
    final class QQShareListener implements IUiListener {
        private ShareActivity activity = ShareActivity.this;
        private String activitySrc;
        private boolean completed;

        public QQShareListener(String activitySrc) {
            this.activitySrc = activitySrc;
        }

        @Override
        public final void onComplete(Object obj) {
            UiUtil.showToast(this.activity, "分享成功");
            EventBus.getDefault().post(new anetwork.channel.g.d(4, "qqfriend", this.activitySrc));
            ShareTracker.report(this.activity.share.url, 2, 4);
            this.activity.finish();
        }

        @Override
        public final void onError(UiError uiError) {
            UiUtil.showToast(this.activity, "分享失败：" + uiError.errorMessage);
            EventBus.getDefault().post(new anetwork.channel.g.d(19, "qqfriend", this.activitySrc));
            ShareTracker.report(this.activity.share.url, 3, 4);
        }

        @Override
        public final void onCancel() {
            UiUtil.showToast(this.activity, "取消分享");
        }
    }

    /**
     * Returns "" for a null or empty link; otherwise it appends a ch_from parameter for the
     * channel, so "p?id=7" with "qq" gives "p?id=7&ch_from=qq".
     */
    static String buildShareUrl(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return Uri.parse(str).buildUpon().appendQueryParameter("ch_from", str2).build().toString();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_share_bottom);
        // With no Share extra the sheet closes before any helper or listener is created.
        this.share = (Share) getIntent().getParcelableExtra("share");
        if (this.share == null) {
            finish();
            return;
        }
        this.shareHelper = ShareHelper.getInstance(this);
        this.weiboShareHelper = new WeiboShareHelper(this);
        this.loadingDialog = new LoadingDialog(this);
        // Link shares start with the launcher icon as their preview, so WeChat and Weibo can
        // proceed before the remote image loads, or if it never does.
        if (!this.share.isImageOnly()) {
            this.shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        }
        if (!TextUtils.isEmpty(this.share.imageUrl)) {
            // The load runs asynchronously; loadingDialog is shown only by a share method that
            // finds no bitmap, and every callback dismisses it.
            ImageLoader.getInstance().loadImage(this.share.imageUrl, new ImageLoadingListener() {
                @Override
                public final void onLoadingStarted(String imageUri, View view) {
                    loadingDialog.dismiss();
                }

                @Override
                public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadingDialog.dismiss();
                }

                @Override
                public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loadingDialog.dismiss();
                    // A null result keeps the current bitmap, so a link share falls back to the
                    // launcher icon.
                    if (loadedImage != null) {
                        shareBitmap = loadedImage;
                    }
                    // Resume the share the user asked for before the image was ready.
                    if (pendingShareType != 0) {
                        switch (pendingShareType) {
                            case ShareType.WECHAT_FRIEND:
                                shareToWechatFriend();
                                break;
                            case ShareType.WECHAT_TIMELINE:
                                shareToWechatTimeline();
                                break;
                            case ShareType.WEIBO:
                                shareToWeibo();
                                break;
                            default:
                                break;
                        }
                    }
                    // Cleared after the replay so a parked request runs at most once.
                    pendingShareType = 0;
                }

                @Override
                public final void onLoadingCancelled(String imageUri, View view) {
                    loadingDialog.dismiss();
                }
            });
        }
        ShareTracker.report(this.share.url, 1, 0);
        // The WeChat and Weibo buttons are looked up with null checks, but QQ and QZone are
        // dereferenced directly, so the layout must contain those two.
        TextView textView = (TextView) findViewById(R.id.dialog_share_wx);
        if (textView != null) {
            textView.setOnClickListener(new ShareWechatFriendClickListener(this));
        }
        textView = (TextView) findViewById(R.id.dialog_share_friend_circle);
        if (textView != null) {
            textView.setOnClickListener(new ShareWechatTimelineClickListener(this));
        }
        TextView textView2 = (TextView) findViewById(R.id.dialog_share_qq);
        textView2.setOnClickListener(new ShareQQClickListener(this));
        TextView textView3 = (TextView) findViewById(R.id.dialog_share_qq_zone);
        textView3.setOnClickListener(new ShareQZoneClickListener(this));
        textView = (TextView) findViewById(R.id.dialog_share_weibo);
        if (textView != null) {
            textView.setOnClickListener(new ShareWeiboClickListener(this));
        }
        findViewById(R.id.btnCancel).setOnClickListener(new ShareCancelClickListener(this));
        // Image-only shares hide QQ, QZone and Weibo (8 is View.GONE), leaving the two WeChat
        // targets and cancel.
        if (this.share.isImageOnly()) {
            textView2.setVisibility(8);
            textView3.setVisibility(8);
            textView.setVisibility(8);
        }
    }

    void showProcessingToast() {
        UiUtil.showToast(this, "正在处理");
    }

    /**
     * For an image-only share, sends the bitmap or, if none exists yet, parks WECHAT_FRIEND behind
     * the loading dialog. For a link share, sends the title, content and wechat_friend-tagged link
     * with the preview, and does nothing if the bitmap is null. The false flag is the one the
     * timeline method passes as true.
     */
    void shareToWechatFriend() {
        if (this.share.isImageOnly()) {
            if (this.shareBitmap == null) {
                this.loadingDialog.show();
                this.pendingShareType = ShareType.WECHAT_FRIEND;
            } else {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("activity_src", this.share.activitySrc);
                hashMap.put("share_url", this.share.url);
                WechatShareHelper.getInstance(this).shareImage(this.shareBitmap, false, hashMap);
                UiUtil.showToast(this, "正在处理");
                this.shareStarted = true;
            }
        } else if (this.shareBitmap != null) {
            String url = buildShareUrl(this.share.url, "wechat_friend");
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("activity_src", this.share.activitySrc);
            hashMap.put("share_url", this.share.url);
            WechatShareHelper.getInstance(this).shareWebPage(this.shareBitmap, url, this.share.title, this.share.content, false, hashMap);
            UiUtil.showToast(this, "正在处理");
            this.shareStarted = true;
        }
    }

    /**
     * Same flow as shareToWechatFriend, with the flag set to true and the wechat_timeline channel.
     */
    void shareToWechatTimeline() {
        if (this.share.isImageOnly()) {
            if (this.shareBitmap == null) {
                this.loadingDialog.show();
                this.pendingShareType = ShareType.WECHAT_TIMELINE;
            } else {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("activity_src", this.share.activitySrc);
                hashMap.put("share_url", this.share.url);
                WechatShareHelper.getInstance(this).shareImage(this.shareBitmap, true, hashMap);
                UiUtil.showToast(this, "正在处理");
                this.shareStarted = true;
            }
        } else if (this.shareBitmap != null) {
            String url = buildShareUrl(this.share.url, "wechat_timeline");
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("activity_src", this.share.activitySrc);
            hashMap.put("share_url", this.share.url);
            WechatShareHelper.getInstance(this).shareWebPage(this.shareBitmap, url, this.share.title, this.share.content, true, hashMap);
            UiUtil.showToast(this, "正在处理");
            this.shareStarted = true;
        }
    }

    /**
     * Does not check isImageOnly; image-only shares hide the Weibo button, so only link shares
     * reach it, and they wait only if decoding the launcher icon returned null.
     */
    void shareToWeibo() {
        if (this.shareBitmap == null) {
            this.loadingDialog.show();
            this.pendingShareType = ShareType.WEIBO;
        } else {
            this.shareStarted = true;
            String url = buildShareUrl(this.share.url, "weibo");
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("activity_src", this.share.activitySrc);
            hashMap.put("share_url", this.share.url);
            this.weiboShareHelper.share(this, this.share.title, this.share.content, this.shareBitmap, url, hashMap);
            UiUtil.showToast(this, "正在处理");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.shareStarted) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
