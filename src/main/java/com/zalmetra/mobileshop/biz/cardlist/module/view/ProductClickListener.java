/*
 * Opens the product behind a clicked TopNRoundView item. The view's tag must be an ItemHolder,
 * whose pageIndex and itemIndex select the goods in the outer view's data rows, and the item's
 * action is opened without extra params.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.click.SchemeRouter;

class ProductClickListener implements View.OnClickListener {

    final TopNRoundView.ItemView owner;

    ProductClickListener(TopNRoundView.ItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TopNRoundView.ItemView.ItemHolder holder = (TopNRoundView.ItemView.ItemHolder) view.getTag();
        SimpleGoods item = owner.outer().data.rows.get(holder.pageIndex).get(holder.itemIndex);
        SchemeRouter.open(owner.getContext(), item.action);
    }
}
