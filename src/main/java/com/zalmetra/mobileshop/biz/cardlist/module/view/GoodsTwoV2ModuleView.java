/*
 * Displays a card holding a pair of goods in one GoodsTwoV2View. createContentView builds that
 * child, and renderModule then fills it from a GoodsPairModule, or collapses the card when both
 * goods are missing. updateTimeRange reports exposure for both goods' actions.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoV2View;

import app.card.PageCard;
import app.home.block.GoodsPairModule;
import exposure.ExposureTracker;

public class GoodsTwoV2ModuleView extends ModuleView {
    private GoodsTwoV2View goodsView;

    public GoodsTwoV2ModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long timeStart, long duration) {
        // Each of the two actions gets its own exposure record, with the same type and the same
        // time window.
        ExposureTracker.track(((GoodsPairModule) this.module).firstAction, this.module.type, timeStart, duration);
        ExposureTracker.track(((GoodsPairModule) this.module).secondAction, this.module.type, timeStart, duration);
    }

    @Override
    public void renderModule(PageCard pageCard) {
        GoodsPairModule goodsPairModule = (GoodsPairModule) pageCard;
        // The card collapses only when both goods are null; if just one is missing, the pair is
        // still bound.
        if (goodsPairModule.firstGoods == null && goodsPairModule.secondGoods == null) {
            collapseLayout();
            return;
        }
        resetLayoutSize();
        // An addCartStyle of 0 passes true, and any other value passes false.
        this.goodsView.bindGoods(new Pair<>(goodsPairModule.firstGoods, goodsPairModule.secondGoods), goodsPairModule.addCartStyle == 0);
        this.goodsView.setBgStyle(goodsPairModule.bgStyle, goodsPairModule.bgColorV2);
        // With no price color, the view keeps whatever price color it already had.
        if (goodsPairModule.priceColor != null) {
            this.goodsView.setPriceColor(goodsPairModule.priceColor.argb);
        }
    }

    @Override
    public void createContentView(FrameLayout frameLayout) {
        this.goodsView = new GoodsTwoV2View(getContext(), null);
        frameLayout.addView(this.goodsView);
    }

    @Override
    protected void addDefaultImage(FrameLayout frameLayout) {
        FrameLayout.inflate(getContext(), R.layout.goods_list_item_two_placeholder, frameLayout);
    }

    public void setVisibleData(String scene) {
        this.goodsView.setVisibleData(scene);
    }
}
