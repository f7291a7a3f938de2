package com.zalmetra.mobileshop.biz.checkout.fragment;

import app.popup.DialogFactory;

/**
 * Handles the list-dialog choice. The selected index is not read because the dialog offers one
 * option, so any pick opens the cancel-order confirmation.
 */
public final class RegularOrderCancelOptionCallback implements DialogFactory.ItemSelectListener {
    public final RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder item;
    public final int position;

    public RegularOrderCancelOptionCallback(RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder orderViewHolder, int i) {
        this.item = orderViewHolder;
        this.position = i;
    }

    @Override
    public final void onSelect(int i) {
        RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder orderViewHolder = this.item;
        int i2 = this.position;
        DialogFactory.showCancelOrderDialog(orderViewHolder.adapter.fragment.getActivity(), new RegularOrderCancelConfirmCallback(orderViewHolder, i2));
    }
}
