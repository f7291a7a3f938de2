/*
 * Another click listener for AlipayRitaoResultCheckActivity; a tap on the attached view just calls
 * finish on that activity.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

class AlipayRitaoResultFinishListener implements View.OnClickListener {
    final AlipayRitaoResultCheckActivity activity;

    AlipayRitaoResultFinishListener(AlipayRitaoResultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
