/*
 * On click, finishes the pay-result activity held here; no result is set and nothing else opens.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

class PayResultExitListener implements View.OnClickListener {
    final PayResultActivity activity;

    PayResultExitListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
