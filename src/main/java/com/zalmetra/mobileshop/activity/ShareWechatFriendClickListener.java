/*
 * Starts a WeChat friend share, which may wait for the image, and reports the click to
 * ShareTracker whether or not the share has gone out yet.
 */
package com.zalmetra.mobileshop.activity;

import android.view.View;

import com.zalmetra.mobileshop.analysis.ShareTracker;

final class ShareWechatFriendClickListener implements View.OnClickListener {
    private ShareActivity activity;

    ShareWechatFriendClickListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareToWechatFriend();
        ShareTracker.report(this.activity.share.url, 4, 1);
    }
}
