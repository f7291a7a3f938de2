/*
 * On click, opens the order list at a tab derived from activity.order, using the Dmn list when
 * DmnHelper.hasDmn() is true, then finishes the pay-result screen; activity.order must be set
 * first.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.text.TextUtils;
import android.view.View;

import com.zalmetra.international.order.DmnOrderListActivity;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderItemInfo;

class PayResultOrderStatusListener implements View.OnClickListener {
    final PayResultActivity activity;

    PayResultOrderStatusListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // pick the order list tab from the state of the two sub-orders
        int tab;
        if (this.activity.order.subOrderList != null) {
            SubOrderItemInfo subOrder1 = this.activity.order.subOrderList.depositItem;
            SubOrderItemInfo subOrder2 = this.activity.order.subOrderList.finalItem;
            // Tab 0 only when the deposit has payStatus "20" and the final part is null or has an
            // empty orderSn; a final part with an orderSn gives 10. depositItem must be non-null.
            if (subOrder1.payStatus.equals("20") && (subOrder2 == null || TextUtils.isEmpty(subOrder2.orderSn))) {
                tab = 0;
            } else {
                tab = 10;
            }
        } else {
            // Orders without sub-orders always open tab 10.
            tab = 10;
        }
        if (DmnHelper.hasDmn()) {
            DmnOrderListActivity.start(this.activity, tab);
        } else {
            OrderListActivity.start(this.activity, tab);
        }
        this.activity.finish();
    }
}
