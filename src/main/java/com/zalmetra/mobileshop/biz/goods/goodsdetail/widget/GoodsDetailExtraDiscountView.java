/*
 * Displays the goods' extra-discount banner from goods.versionExt.extraDiscount: a title, a
 * description, an animated icon and an arrow. setData keeps the last Goods so that later clicks
 * can open its discount action. It skips rebinding when the same goods with the same activity id
 * arrive again. Views are looked up in onFinishInflate, which also installs the container's click
 * listener.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import app.click.SchemeRouter;
import text.StringUtils;

public class GoodsDetailExtraDiscountView extends GoodsDetailCell {

    private View container;
    private TextView titleView;
    private NetImageView iconView;
    private TextView descView;
    private Goods goods;
    private View arrowView;

    /**
     * Opens goods.versionExt.extraDiscount.action, so setData must have run before any click.
     */
    public static void onDiscountClick(GoodsDetailExtraDiscountView goodsDetailExtraDiscountView, View view) {
        SchemeRouter.openLink(goodsDetailExtraDiscountView.getContext(), goodsDetailExtraDiscountView.goods.versionExt.extraDiscount.action);
    }

    public GoodsDetailExtraDiscountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindGoods(Goods goods) {
        setData(goods);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = findViewById(R.id.goods_detail_extra_discount_container);
        titleView = findViewById(R.id.goods_detail_extra_discount_title);
        iconView = (NetImageView) findViewById(R.id.goods_detail_extra_discount_icon);
        descView = findViewById(R.id.goods_detail_extra_discount_desc);
        // The listener is given this view and is installed once here, not on each bind.
        container.setOnClickListener(new GoodsDetailClickListener(this));
        arrowView = findViewById(R.id.goods_detail_extra_discount_arrow);
    }


    public void setData(Goods goods) {
        // Binding is skipped only when the stored goods equals the new one and both share a
        // non-empty actId; an empty actId always rebinds.
        if (this.goods != null && this.goods.equals(goods) && !StringUtils.isEmpty(this.goods.actId) && this.goods.actId.equals(goods.actId)) {
            return;
        }
        this.goods = goods;
        titleView.setText(goods.versionExt.extraDiscount.title);
        descView.setText(goods.versionExt.extraDiscount.desc);
        iconView.setGifUrl(goods.versionExt.extraDiscount.iconUrl);
        // The icon hides when its URL is empty and the arrow hides when the action is empty; the
        // container keeps its click listener either way.
        iconView.setVisibility(StringUtils.isEmpty(goods.versionExt.extraDiscount.iconUrl) ? GONE : VISIBLE);
        arrowView.setVisibility(StringUtils.isEmpty(goods.versionExt.extraDiscount.action) ? GONE : VISIBLE);
    }
}
