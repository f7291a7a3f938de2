/*
 * Connects an express-selection dialog to an order detail fragment. When the user picks an
 * OrderExpress, it is forwarded, together with that fragment, to OrderInfoFragment's static
 * submitExpress.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress;

import checkout.dialog.ExpressSelectDialog;

class OrderInfoExpressCallback implements ExpressSelectDialog.OnExpressSelectedListener {

    final OrderInfoFragment fragment;

    OrderInfoExpressCallback(OrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(OrderExpress expressSelected) {
        OrderInfoFragment.submitExpress(fragment, expressSelected);
    }
}
