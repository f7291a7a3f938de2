/*
 * On click, opens the order list at tab 0, the Dmn list when DmnHelper.hasDmn() is true and the
 * regular one otherwise, then finishes the pay-result screen.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

import com.zalmetra.international.order.DmnOrderListActivity;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.order.OrderListActivity;

class PayResultOrderListListener implements View.OnClickListener {
    final PayResultActivity activity;

    PayResultOrderListListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (DmnHelper.hasDmn()) {
            DmnOrderListActivity.start(activity, 0);
        } else {
            OrderListActivity.start(activity, 0);
        }
        activity.finish();
    }
}
