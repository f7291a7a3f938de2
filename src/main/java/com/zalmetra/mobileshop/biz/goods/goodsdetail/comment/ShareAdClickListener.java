package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.ShareAd;

import app.click.SchemeRouter;

/**
 * Tap on the ad block of a share sheet: opens the ad's link and closes the sheet. An ad without a
 * link does nothing.
 */
public class ShareAdClickListener implements View.OnClickListener {
    private final Activity activity;
    private final ShareAd ad;

    public ShareAdClickListener(Activity activity, ShareAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        String action = ad.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        SchemeRouter.openLink(activity, action);
        activity.finish();
    }
}
