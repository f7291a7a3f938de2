package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

import app.model2.ShareResult;
import app.click.SchemeRouter;

/**
 * Opens the share link of the stored ShareResult. info and shareInfo must be non-null at click
 * time.
 */
class PayResultActionListener implements View.OnClickListener {
    final PayResultActivity activity;
    final ShareResult info;

    PayResultActionListener(PayResultActivity activity, ShareResult info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        SchemeRouter.openLink(this.activity, this.info.shareInfo.url);
    }
}
