/*
 * Holds one GoodsCardV3View as a RecyclerView row; bind turns on its SPU display, fills it with a
 * SimpleGoods and tags its visibility data with "brand_rec".
 */
package com.zalmetra.mobileshop.biz.brand.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View;

public class BrandDetailGoodsViewHolder extends RecyclerView.ViewHolder {
    private GoodsCardV3View goodsCardView;

    public BrandDetailGoodsViewHolder(GoodsCardV3View goodsCardView) {
        super(goodsCardView);
        this.goodsCardView = goodsCardView;
    }

    public void bind(SimpleGoods goods) {
        // Each bind sets all three again, so a recycled holder gets the same setup as a new one.
        goodsCardView.setShowSpu(true);
        goodsCardView.bindGoods(goods);
        goodsCardView.setVisibleData("brand_rec");
    }
}
