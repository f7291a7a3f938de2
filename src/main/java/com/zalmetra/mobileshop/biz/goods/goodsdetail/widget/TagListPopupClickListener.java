package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.view.View;

import java.util.Objects;

import app.gift.ui.GiftGoodsDialog;

class TagListPopupClickListener implements View.OnClickListener {
    final GoodsDetailTagListView tagListView;

    TagListPopupClickListener(GoodsDetailTagListView goodsDetailTagListView) {
        this.tagListView = goodsDetailTagListView;
    }

    @Override
    public void onClick(View view) {
        // The null check limits creation to the first click; after that the stored dialog is read
        // back.
        if (this.tagListView.tagsHolder == null) {
            this.tagListView.tagsHolder = new GiftGoodsDialog(this.tagListView.getContext(), true);
        }
        GiftGoodsDialog giftGoodsDialog = this.tagListView.tagsHolder;
        Objects.requireNonNull(this.tagListView);
        throw null;
    }
}
