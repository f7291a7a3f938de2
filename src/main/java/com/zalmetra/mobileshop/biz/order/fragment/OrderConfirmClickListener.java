/*
 * Click handler for an order confirmation dialog. On click it first dismisses the dialog, then
 * passes the order captured at construction to the owning fragment's addToCart.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.zalmetra.mobileshop.biz.order.protocol.Order;

class OrderConfirmClickListener implements View.OnClickListener {

    final OrderModelFragment fragment;
    final AlertDialog dialog;
    final Order order;

    OrderConfirmClickListener(OrderModelFragment fragment, AlertDialog dialog, Order order) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        fragment.addToCart(order);
    }
}
