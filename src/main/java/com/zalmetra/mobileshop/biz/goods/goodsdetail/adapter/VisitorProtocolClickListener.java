/*
 * Opens the visitor protocol screen on click, using the context of the row view held by the given
 * holder rather than the clicked view.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter;

import android.view.View;

import com.zalmetra.mobileshop.biz.homepage.VisitorProtocolActivity;

class VisitorProtocolClickListener implements View.OnClickListener {
    final VisitorGoodsDetailListAdapter.CellViewHolder holder;

    VisitorProtocolClickListener(VisitorGoodsDetailListAdapter.CellViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        VisitorProtocolActivity.start(this.holder.itemView.getContext());
    }
}
