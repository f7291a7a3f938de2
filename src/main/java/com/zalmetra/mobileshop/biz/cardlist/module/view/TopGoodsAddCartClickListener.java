/*
 * Add-to-cart click handler for TopGoodsModuleView rows. It finds the goods by the page index and
 * item index in the clicked view's tag, then opens the goods' addCartAction with the owner
 * module's extraParams.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.click.SchemeRouter;
import text.StringUtils;

class TopGoodsAddCartClickListener implements View.OnClickListener {
    final TopGoodsModuleView.GoodsRowView holder;

    TopGoodsAddCartClickListener(TopGoodsModuleView.GoodsRowView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final TopGoodsModuleView.GoodsRowView.GoodsItemHolder itemHolder = (TopGoodsModuleView.GoodsRowView.GoodsItemHolder) v.getTag();
        final SimpleGoods goods = holder.owner.data.rows.get(itemHolder.pageIndex).get(itemHolder.itemIndex);
        // When addCartAction is empty, the click does nothing instead of opening an empty link.
        if (!StringUtils.isEmpty(goods.addCartAction)) {
            SchemeRouter.openLinkWithSource(holder.getContext(), goods.addCartAction, holder.owner.module.extraParams);
        }
    }
}
