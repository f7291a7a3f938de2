package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.view.View;

import java.util.Objects;

import app.click.SchemeRouter;

class TagListClickListener implements View.OnClickListener {
    final GoodsDetailTagListView tagListView;

    TagListClickListener(GoodsDetailTagListView goodsDetailTagListView) {
        this.tagListView = goodsDetailTagListView;
    }

    @Override
    public void onClick(View view) {
        // The context comes from the tag list view rather than from the clicked view.
        Context context = this.tagListView.getContext();
        GoodsDetailTagListView goodsDetailTagListView = this.tagListView;
        Objects.requireNonNull(goodsDetailTagListView);
        SchemeRouter.openLink(context, null);
    }
}
