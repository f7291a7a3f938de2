/*
 * Sends the share to QQ through shareHelper with the qq-tagged link, the remote image url and the
 * app name, then toasts and reports the click. Results arrive in a new QQShareListener tagged with
 * the share's activity source.
 */
package com.zalmetra.mobileshop.activity;

import android.view.View;

import com.zalmetra.mobileshop.analysis.ShareTracker;
import com.zalmetra.mobileshop.util.UiUtil;

final class ShareQQClickListener implements View.OnClickListener {
    private ShareActivity activity;

    ShareQQClickListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareHelper.shareToQQ(this.activity, this.activity.share.title, this.activity.share.content, ShareActivity.buildShareUrl(this.activity.share.url, "qq"), this.activity.share.imageUrl, UiUtil.getAppName(this.activity), this.activity.new QQShareListener(this.activity.share.activitySrc));
        this.activity.showProcessingToast();
        ShareTracker.report(this.activity.share.url, 4, 4);
    }
}
