/*
 * Confirmation listener for cancelling a regular order, the last step of the chain long press,
 * option list, confirm dialog. On confirm it looks up the order by adapter position and asks the
 * fragment's presenter to cancel it by userRegularId. It passes an inline RequestCallback2 bound
 * to the fragment's activity.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import androidx.annotation.Nullable;

import app.net.callback.RequestCallback2;
import app.popup.DialogFactory;

import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularOrder;

class RegularOrderCancelConfirmCallback implements DialogFactory.ConfirmCancelListener {
    final RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder item;
    final int position;

    RegularOrderCancelConfirmCallback(RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The order is fetched when the user confirms, not when this object is built, so position
        // must still index fragment.orders at that moment.
        RegularOrder order = this.item.adapter.fragment.orders.get(this.position);
        // On success the list is reloaded with loadOrders(false). No toast is shown here.
        this.item.adapter.fragment.presenter.cancelRegular(order.userRegularId, new RequestCallback2(this.item.adapter.fragment.getActivity()) {
            @Override
            public void onSuccess(@Nullable String msg, boolean cancelled, Object data) {
                Boolean result = (Boolean) data;
                RegularOrderCancelConfirmCallback.this.item.adapter.fragment.loadOrders(false);
            }
        });
    }

    /**
     * Declining the dialog sends no request and leaves the list unchanged.
     */
    @Override
    public void onCancel() {
    }
}
