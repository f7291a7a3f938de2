/*
 * Handles the choice made in a regular order row's long-press list. It opens the cancel-order
 * confirmation dialog and passes the row's holder and position on to
 * RegularOrderCancelConfirmCallback.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import app.popup.DialogFactory;

public final class RegularOrderCancelOptionCallback implements DialogFactory.ItemSelectListener {
    public final RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder item;
    public final int position;

    public RegularOrderCancelOptionCallback(RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder orderViewHolder, int position) {
        this.item = orderViewHolder;
        this.position = position;
    }

    @Override
    public final void onSelect(int which) {
        RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder orderViewHolder = this.item;
        DialogFactory.showCancelOrderDialog(orderViewHolder.adapter.fragment.getActivity(), new RegularOrderCancelConfirmCallback(orderViewHolder, this.position));
    }
}
