/*
 * Click listener that closes the AlipayRitaoResultCheckActivity it was built with by calling
 * finish when the view is tapped.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

class AlipayRitaoResultBackListener implements View.OnClickListener {
    final AlipayRitaoResultCheckActivity activity;

    AlipayRitaoResultBackListener(AlipayRitaoResultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
