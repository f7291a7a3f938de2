/*
 * On click, opens the order list at a tab chosen from activity.order, using the Dmn list when
 * DmnHelper.hasDmn() is true, then finishes the result-check screen; activity.order must be set
 * before any click.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.text.TextUtils;
import android.view.View;

import com.zalmetra.international.order.DmnOrderListActivity;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderItemInfo;

class AlipayRitaoResultOrderStatusListener implements View.OnClickListener {
    final AlipayRitaoResultCheckActivity activity;

    AlipayRitaoResultOrderStatusListener(AlipayRitaoResultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // pick the order list tab from the state of the two sub-orders
        int tab;
        if (this.activity.order.subOrderList != null) {
            SubOrderItemInfo subOrder1 = this.activity.order.subOrderList.depositItem;
            SubOrderItemInfo subOrder2 = this.activity.order.subOrderList.finalItem;
            // Tab 0 only when the deposit part has payStatus "20" and no final part exists yet
            // (null or empty orderSn); e.g. a final part with orderSn "" still gives 0.
            // depositItem and its payStatus must be non-null.
            if (subOrder1.payStatus.equals("20")
                    && (subOrder2 == null || TextUtils.isEmpty(subOrder2.orderSn))) {
                tab = 0;
            } else {
                tab = 10;
            }
        } else {
            // An order with no sub-orders always goes to tab 10.
            tab = 10;
        }
        if (DmnHelper.hasDmn()) {
            DmnOrderListActivity.start(this.activity, tab);
        } else {
            OrderListActivity.start(this.activity, tab);
        }
        activity.finish();
    }
}
