/*
 * Confirm listener that cancels one RegularOrder captured when it was built, by passing its
 * userRegularId to the static RegularBuyOrderListFragment.cancelOrder. Cancelling the dialog does
 * nothing.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import app.popup.DialogFactory;

import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularOrder;

class RegularOrderSelectCallback implements DialogFactory.ConfirmCancelListener {
    final RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder item;
    final RegularOrder order;

    RegularOrderSelectCallback(RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder item, RegularOrder order) {
        this.item = item;
        this.order = order;
    }

    @Override
    public void onConfirm() {
        // The order object itself is held rather than a position, so a list reload before confirm
        // cannot change which order is cancelled.
        RegularBuyOrderListFragment.cancelOrder(this.item.adapter.fragment, this.order.userRegularId);
    }

    @Override
    public void onCancel() {
    }
}
