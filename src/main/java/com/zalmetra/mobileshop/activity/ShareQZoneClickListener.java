/*
 * Works like the QQ click handler but targets QZone through shareToQZone, with the qzone-tagged
 * link and no app name. Results go to a QQShareListener carrying the share's activity source.
 */
package com.zalmetra.mobileshop.activity;

import android.view.View;

import com.zalmetra.mobileshop.analysis.ShareTracker;

final class ShareQZoneClickListener implements View.OnClickListener {
    private ShareActivity activity;

    ShareQZoneClickListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareHelper.shareToQZone(this.activity, this.activity.share.title, this.activity.share.content, ShareActivity.buildShareUrl(this.activity.share.url, "qzone"), this.activity.share.imageUrl, this.activity.new QQShareListener(this.activity.share.activitySrc));
        this.activity.showProcessingToast();
        ShareTracker.report(this.activity.share.url, 4, 5);
    }
}
