/*
 * Forwards the express option picked in the express selection dialog to the order-info fragment's
 * static sendExpressInfo helper, together with that fragment.
 */
package com.zalmetra.international.order;

import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress;

import checkout.dialog.ExpressSelectDialog;

class OrderInfoExpressListener implements ExpressSelectDialog.OnExpressSelectedListener {
    final DmnOrderInfoFragment fragment;

    OrderInfoExpressListener(DmnOrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExpressSelected(OrderExpress expressInfo) {
        DmnOrderInfoFragment.sendExpressInfo(fragment, expressInfo);
    }
}
