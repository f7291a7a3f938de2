/*
 * Renders a GoodsPairModule as a two-goods row in a GoodsTwoView created by createContentView.
 * renderModule collapses the card when both goods are missing. Otherwise it restores the card's
 * size, passes the pair, the module and the add-cart style to the view, then applies colors,
 * falling back to defaults when the module gives none. updateTimeRange logs exposure for both
 * goods actions under the module type.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoView;

import app.card.PageCard;
import app.home.block.GoodsPairModule;
import exposure.ExposureTracker;

// 两个商品
public class GoodsTwoV1ModuleView extends ModuleView {
    private GoodsTwoView goodsView;

    public GoodsTwoV1ModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long timeStart, long duration) {
        // Reads the base class's module field and assumes it holds a GoodsPairModule.
        GoodsPairModule goodsPair = (GoodsPairModule) this.module;
        ExposureTracker.track(goodsPair.firstAction, this.module.type, timeStart, duration);
        ExposureTracker.track(goodsPair.secondAction, this.module.type, timeStart, duration);
    }

    @Override
    public void renderModule(PageCard card) {
        GoodsPairModule goodsPair = (GoodsPairModule) card;
        // The card collapses only when both are null. A single missing goods still renders.
        if (goodsPair.firstGoods == null && goodsPair.secondGoods == null) {
            collapseLayout();
            return;
        }
        // The size is reset on every render that has goods, so a view collapsed by an earlier
        // empty pair shows again.
        resetLayoutSize();
        this.goodsView.setDataWithAct(new Pair<>(goodsPair.firstGoods, goodsPair.secondGoods), goodsPair, goodsPair.addCartStyle);
        if (goodsPair.bgColor != null) {
            this.goodsView.setBackgroundColor(goodsPair.bgColor.argb);
        } else {
            this.goodsView.setBackgroundResource(R.color.line_thin);
        }
        if (goodsPair.priceColor != null) {
            this.goodsView.setPriceColor(goodsPair.priceColor.argb);
        } else {
            this.goodsView.setPriceColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        }
        if (goodsPair.addCartTextColor != null) {
            this.goodsView.setAddCartLargeTextColor(goodsPair.addCartTextColor.argb);
        } else {
            // -1 is opaque white, the default text color.
            this.goodsView.setAddCartLargeTextColor(-1);
        }
        // Despite its name, this holds the border stroke color. Border and fill both default to
        // -1, so with neither set the button is white with a 1px white stroke.
        int bgColor = -1;
        int addCartBgColor = goodsPair.addCartBgColor != null ? goodsPair.addCartBgColor.argb : -1;
        if (goodsPair.addCartBorderColor != null) {
            bgColor = goodsPair.addCartBorderColor.argb;
        }
        GoodsTwoView goodsTwoView = this.goodsView;
        // A new drawable is built on each render, with square corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(0.0f);
        gradientDrawable.setStroke(1, bgColor);
        gradientDrawable.setColor(addCartBgColor);
        goodsTwoView.setAddCartLargeBg(gradientDrawable);
    }

    @Override
    public void createContentView(FrameLayout frameLayout) {
        this.goodsView = new GoodsTwoView(getContext(), null);
        this.goodsView.setRounded(false);
        frameLayout.addView(this.goodsView);
    }

    @Override
    protected void addDefaultImage(FrameLayout frameLayout) {
        FrameLayout.inflate(getContext(), R.layout.goods_list_item_two_placeholder, frameLayout);
    }
}
