package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

import app.model2.ShareResult;
import app.click.SchemeRouter;

/**
 * Opens the ad link (imgAction.action) of the ShareResult given at construction. info and its imgAction must be
 * non-null when clicked.
 */
class AlipayRitaoResultActionListener implements View.OnClickListener {
    final AlipayRitaoResultCheckActivity activity;
    final ShareResult info;

    AlipayRitaoResultActionListener(AlipayRitaoResultCheckActivity activity, ShareResult info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        SchemeRouter.openLink(activity, info.imgAction.action);
    }

}
