/*
 * Long-press listener on a regular order row that opens a list dialog with one entry. Choosing
 * that entry is handled by RegularOrderCancelOptionCallback, which gets this row's holder and
 * position.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.view.View;

import app.popup.DialogFactory;

public final class RegularOrderItemLongClickListener implements View.OnLongClickListener {
    public final RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder item;
    public final int position;

    public RegularOrderItemLongClickListener(RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder orderViewHolder, int i) {
        this.item = orderViewHolder;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        RegularBuyOrderListFragment.RegularOrderAdapter.OrderViewHolder orderViewHolder = this.item;
        int i = this.position;
        String[] stringArray = {"取消剩余期数"};
        DialogFactory.showListDialog(orderViewHolder.adapter.fragment.getActivity(), stringArray, new RegularOrderCancelOptionCallback(orderViewHolder, i));
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click to the row.
        return true;
    }
}
