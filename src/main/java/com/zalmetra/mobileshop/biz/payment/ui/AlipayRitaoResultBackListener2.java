/*
 * Click handler that closes the result-check screen by finishing the activity it was given, doing
 * nothing else.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

class AlipayRitaoResultBackListener2 implements View.OnClickListener {
    final AlipayRitaoResultCheckActivity activity;

    AlipayRitaoResultBackListener2(AlipayRitaoResultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
