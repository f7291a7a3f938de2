/*
 * Finishes the result-check activity passed at construction when clicked, without setting a result
 * or opening another screen.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

class AlipayRitaoResultCloseListener implements View.OnClickListener {
    final AlipayRitaoResultCheckActivity activity;

    AlipayRitaoResultCloseListener(AlipayRitaoResultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
