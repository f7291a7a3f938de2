/*
 * On click, opens the order list at tab 0, picking the Dmn order list when DmnHelper.hasDmn() is
 * true and the regular one otherwise.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

import com.zalmetra.international.order.DmnOrderListActivity;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.order.OrderListActivity;

class AlipayRitaoResultOrderListListener implements View.OnClickListener {
    final AlipayRitaoResultCheckActivity activity;

    AlipayRitaoResultOrderListListener(AlipayRitaoResultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (DmnHelper.hasDmn()) {
            DmnOrderListActivity.start(this.activity, 0);
        } else {
            OrderListActivity.start(this.activity, 0);
        }
        // Finishing after the start removes the result-check screen from the back stack.
        activity.finish();
    }
}
