/*
 * Opens the visitor protocol screen, using the item view's context of the cell holder it was
 * given; the visitor detail adapter attaches it to the quality cell.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import android.view.View;

import com.zalmetra.mobileshop.biz.homepage.VisitorProtocolActivity;

class ProtocolClickListener implements View.OnClickListener {
    final VisitorGoodsDetailListAdapter.CellViewHolder holder;

    ProtocolClickListener(VisitorGoodsDetailListAdapter.CellViewHolder cellViewHolder) {
        this.holder = cellViewHolder;
    }

    @Override
    public void onClick(View view) {
        VisitorProtocolActivity.start(this.holder.itemView.getContext());
    }
}
