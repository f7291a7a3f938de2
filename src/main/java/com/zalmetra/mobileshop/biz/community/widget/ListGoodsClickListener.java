/*
 * Opens the action link of the goods whose holder sits in the tapped view's tag, using the list
 * view's context; whether the router opened it is not checked.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.view.View;

import app.click.SchemeRouter;

class ListGoodsClickListener implements View.OnClickListener {
    final DiaryListGoodsView listView;

    ListGoodsClickListener(DiaryListGoodsView val) {
        this.listView = val;
    }

    @Override
    public void onClick(View view) {
        SchemeRouter.openLink(this.listView.context, ((DiaryListGoodsView.GoodsViewHolder) view.getTag()).goods.action);
    }
}
