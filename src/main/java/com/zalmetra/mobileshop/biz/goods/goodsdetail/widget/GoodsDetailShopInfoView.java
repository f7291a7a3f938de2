/*
 * A goods-detail cell showing the shop's name, header image and intro, hidden when the goods carry
 * no shop info. The views are looked up in onFinishInflate, where the whole cell gets a
 * ShopInfoClickListener; bindGoods forwards to setData, which therefore has to run after
 * inflation.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import text.StringUtils;

public class GoodsDetailShopInfoView extends GoodsDetailCell {
    /**
     * Package-private, unlike the view fields, so same-package code can read the last bound goods.
     */
    Goods goods;
    private TextView more;
    private NetImageView image;
    private TextView story;
    private TextView title;

    public GoodsDetailShopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindGoods(Goods _goods) {
        setData(_goods);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.goods_detail_shop_info_title);
        more = (TextView) findViewById(R.id.goods_detail_shop_info_more);
        image = (NetImageView) findViewById(R.id.goods_detail_shop_info_img);
        story = (TextView) findViewById(R.id.goods_detail_shop_info_story);
        // The listener covers the whole cell, not only the "more" label.
        setOnClickListener(new ShopInfoClickListener(this));
    }

    /**
     * goods is stored before the check, so it is kept even when the cell is hidden. It must not be
     * null. "more" shows only when its action (the link the cell opens) is non-empty.
     */
    public void setData(Goods _goods) {
        goods = _goods;
        if (goods.shopInfo != null) {
            setVisibility(View.VISIBLE);
            title.setText(goods.shopInfo.name);
            if (!StringUtils.isEmpty(goods.shopInfo.action)) {
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }
            image.setImageURI(goods.shopInfo.topUrl);
            story.setText(goods.shopInfo.intro);
        } else {
            // Hiding leaves the texts and image from any earlier shop in place.
            setVisibility(View.GONE);
        }
    }
}
