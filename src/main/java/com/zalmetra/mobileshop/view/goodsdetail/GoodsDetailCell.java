/*
 * Abstract FrameLayout base for sections of the goods detail page. Its three constructors only
 * forward to FrameLayout, and a subclass fills itself from a Goods in bindGoods.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalmetra.mobileshop.protocol.net.goods.Goods;

/**
 * 商品详情页中的元素
 */
public abstract class GoodsDetailCell extends FrameLayout {
    public GoodsDetailCell(@NonNull Context context) {
        super(context);
    }

    public GoodsDetailCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailCell(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * GoodsDetailCommentListView, for example, reads only goods.comments and rebuilds its rows
     * from that list.
     */
    abstract public void bindGoods(Goods goods);
}
