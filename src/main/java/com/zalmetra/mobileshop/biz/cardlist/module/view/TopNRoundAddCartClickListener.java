/*
 * Opens a goods row's add-to-cart link when its cart icon is tapped. The tapped view's tag is the
 * ItemHolder set in the ItemView constructor, and its page and row indices, written in bindItems,
 * pick the goods from data.rows. An empty addCartAction does nothing.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.click.SchemeRouter;
import text.StringUtils;

class TopNRoundAddCartClickListener implements View.OnClickListener {

    final TopNRoundView.ItemView holder;

    TopNRoundAddCartClickListener(TopNRoundView.ItemView holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        TopNRoundView.ItemView.ItemHolder itemHolder = (TopNRoundView.ItemView.ItemHolder) v.getTag();
        SimpleGoods simpleGoods = holder.outer().data.rows.get(itemHolder.pageIndex).get(itemHolder.itemIndex);
        if (!StringUtils.isEmpty(simpleGoods.addCartAction)) {
            SchemeRouter.openLink(holder.getContext(), simpleGoods.addCartAction);
        }
    }
}
