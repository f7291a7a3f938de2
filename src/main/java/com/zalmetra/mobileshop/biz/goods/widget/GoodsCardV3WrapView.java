/*
 * Wraps a single goods card in an analysis linear layout that can carry exposure data, and routes
 * the card's add-to-cart taps. The constructor adds the container to this frame and the inflated
 * card to the container, then registers itself as the card's add-cart callback, so card taps come
 * back to onGoodsClick. That method forwards to addCartClickListener when one is set, and
 * otherwise opens the goods' addCartAction link. bindGoods must run before setVisibleData, which
 * reads the bound goods' action.
 */
package com.zalmetra.mobileshop.biz.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import analysis.judge.AnalysisView;
import app.goods.listener.GoodsClickCallback;
import app.click.SchemeRouter;

import com.zalmetra.component.ui.view.WDFrameLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.jetbrains.annotations.Nullable;

public class GoodsCardV3WrapView extends WDFrameLayout implements GoodsClickCallback {

    private ViewGroup container;

    private GoodsCardV3View cardView;

    public SimpleGoods goods;

    public GoodsClickCallback addCartClickListener;

    public GoodsCardV3WrapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.container = new AnalysisLinearLayout(context);
        addView(this.container);
        // Inflated with this frame as parent only for layout params (attachToRoot is false); it is
        // added to the container below, not to the frame.
        this.cardView = (GoodsCardV3View) LayoutInflater.from(getContext()).inflate(R.layout.goods_list_item_two_one_v3, this, false);
        this.cardView.setOnAddCartClickListener(this);
        this.container.addView(this.cardView);
    }

    @Override
    public void onGoodsClick(@Nullable SimpleGoods simpleGoods) {
        GoodsClickCallback goodsClickCallback = this.addCartClickListener;
        if (goodsClickCallback != null) {
            goodsClickCallback.onGoodsClick(simpleGoods);
        } else {
            SchemeRouter.openLink(getContext(), simpleGoods.addCartAction);
        }
    }

    public void setOnAddCartClickListener(GoodsClickCallback goodsClickCallback) {
        this.addCartClickListener = goodsClickCallback;
    }

    public void setPriceColor(int i) {
        this.cardView.setPriceColor(i);
    }

    public void setShowItemBorder(boolean z) {
        this.cardView.setShowItemBorder(z);
    }

    public void setVisibleData(String str) {
        ViewGroup viewGroup = this.container;
        // When the container is not an AnalysisView, no exposure item is set.
        if (viewGroup instanceof AnalysisView) {
            ((AnalysisView) viewGroup).setData(new ExposureItem(this.goods.action, str));
        }
    }

    public void bindGoods(SimpleGoods simpleGoods, boolean z) {
        this.goods = simpleGoods;
        // SPU display is switched on before every bind.
        this.cardView.setShowSpu(true);
        this.cardView.bindGoods(simpleGoods);
    }
}
