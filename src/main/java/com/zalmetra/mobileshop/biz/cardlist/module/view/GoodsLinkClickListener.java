/*
 * Shared click handler for goods items in a TopGoodsModuleView row. The clicked view's tag holds a
 * page index and an item index, which select the goods from the owner's data rows at click time.
 * The goods' action then opens with the owner module's extraParams.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.click.SchemeRouter;

class GoodsLinkClickListener implements View.OnClickListener {
    final TopGoodsModuleView.GoodsRowView holder;

    GoodsLinkClickListener(TopGoodsModuleView.GoodsRowView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        TopGoodsModuleView.GoodsRowView.GoodsItemHolder itemHolder = (TopGoodsModuleView.GoodsRowView.GoodsItemHolder) v.getTag();
        SimpleGoods goods = holder.owner.data.rows.get(itemHolder.pageIndex).get(itemHolder.itemIndex);
        SchemeRouter.openLinkWithSource(holder.getContext(), goods.action, holder.owner.module.extraParams);
    }
}
