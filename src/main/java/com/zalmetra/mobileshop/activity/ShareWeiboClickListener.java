/*
 * Starts a Weibo share and reports the click to ShareTracker immediately, even if the share is
 * parked until the preview bitmap exists.
 */
package com.zalmetra.mobileshop.activity;

import android.view.View;

import com.zalmetra.mobileshop.analysis.ShareTracker;

final class ShareWeiboClickListener implements View.OnClickListener {
    private ShareActivity activity;

    ShareWeiboClickListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareToWeibo();
        ShareTracker.report(this.activity.share.url, 4, 3);
    }
}
