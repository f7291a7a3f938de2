package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

import app.model2.ShareResult;
import app.click.SchemeRouter;

/**
 * Opens the ad link (imgAction.action) of the stored ShareResult. info and its imgAction must be non-null at click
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
        SchemeRouter.openLink(this.activity, this.info.imgAction.action);
    }
}
