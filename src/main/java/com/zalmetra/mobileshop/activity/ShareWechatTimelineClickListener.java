/*
 * Starts a WeChat timeline share and reports the click to ShareTracker at once, even when the
 * share waits for the image to load.
 */
package com.zalmetra.mobileshop.activity;

import android.view.View;

import com.zalmetra.mobileshop.analysis.ShareTracker;

final class ShareWechatTimelineClickListener implements View.OnClickListener {
    private ShareActivity activity;

    ShareWechatTimelineClickListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareToWechatTimeline();
        ShareTracker.report(this.activity.share.url, 4, 2);
    }
}
