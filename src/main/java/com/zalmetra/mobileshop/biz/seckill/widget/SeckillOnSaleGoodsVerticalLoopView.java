/*
 * Shows looping pairs of on-sale goods. WDAnimatorViewSwitcher inflates the loop item layout and
 * calls bindItem for each item, which fills a left and a right image with their final prices.
 * Prices pass through TextSpans.toDisplayText. A click on the switcher sends the last bound pair
 * to OnSaleGoodsClickListener.
 */
package com.zalmetra.mobileshop.biz.seckill.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.WDAnimatorViewSwitcher;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;

import kotlin.Pair;

import app.security.TextSpans;

public class SeckillOnSaleGoodsVerticalLoopView extends WDAnimatorViewSwitcher {
    public SeckillOnSaleGoodsVerticalLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLoopItemLayoutID() {
        return R.layout.seckill_onsale_goods_vertical_loop_view;
    }

    @Override
    protected void bindItem(Object item, View itemView, int position) {
        // Each item must be a Pair whose second is an ArrayList of at least two SimpleGoods. With
        // fewer, get(1) throws IndexOutOfBoundsException.
        Pair data = (Pair) item;
        // These ids must point at NetImageView views in the layout, or the cast fails.
        SimpleDraweeView leftImage = (NetImageView) itemView.findViewById(R.id.leftImage);
        TextView leftFinalPrice = (TextView) itemView.findViewById(R.id.leftFinalPrice);
        SimpleDraweeView rightImage = (NetImageView) itemView.findViewById(R.id.rightImage);
        TextView rightFinalPrice = (TextView) itemView.findViewById(R.id.rightFinalPrice);
        leftImage.setImageURI(((SimpleGoods) ((ArrayList) data.getSecond()).get(0)).photo.url);
        rightImage.setImageURI(((SimpleGoods) ((ArrayList) data.getSecond()).get(1)).photo.url);
        leftFinalPrice.setText(TextSpans.toDisplayText(((SimpleGoods) ((ArrayList) data.getSecond()).get(0)).finalPrice));
        rightFinalPrice.setText(TextSpans.toDisplayText(((SimpleGoods) ((ArrayList) data.getSecond()).get(1)).finalPrice));
        // The listener is set on the switcher rather than on itemView, so each bind replaces the
        // previous one and a click reports the pair bound last.
        setOnClickListener(new OnSaleGoodsClickListener(this, data));
    }
}
