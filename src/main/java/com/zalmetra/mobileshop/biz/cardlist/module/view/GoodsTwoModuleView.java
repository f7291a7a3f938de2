/*
 * Renders a module holding two goods side by side in a GoodsTwoV3View and reports exposure for
 * both goods' actions. createContentView must build the view before renderModule or setVisibleData
 * use it. A module with neither goods collapses the layout instead of binding.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.zalmetra.mobileshop.R;
import app.card.PageCard;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoV3View;
import app.home.block.GoodsPairModule;
import exposure.ExposureTracker;

public class GoodsTwoModuleView extends ModuleView {

    private GoodsTwoV3View goodsView;

    public GoodsTwoModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long timeEnter, long timeLeave) {
        GoodsPairModule pair = (GoodsPairModule) this.module;
        // Both actions get the same enter and leave times, one record per goods.
        ExposureTracker.track(pair.firstAction, module.type, timeEnter, timeLeave);
        ExposureTracker.track(pair.secondAction, module.type, timeEnter, timeLeave);
    }

    @Override
    public void renderModule(PageCard module) {
        GoodsPairModule pair = (GoodsPairModule) module;
        if (pair.firstGoods == null && pair.secondGoods == null) {
            collapseLayout();
            return;
        } else {
            resetLayoutSize();
        }
        // The add-to-cart flag is true only when addCartStyle is 0.
        goodsView.bindGoods(new Pair<>(pair.firstGoods, pair.secondGoods), pair.addCartStyle == 0, false);
        // Colours are applied only when present, so a reused view keeps the colour from an earlier
        // render when the new module has none.
        if (pair.priceColor != null) {
            goodsView.setPriceColor(pair.priceColor.argb);
        }

        if (pair.bgColorV2 != null) {
            goodsView.setBackgroundColor(pair.bgColorV2.argb);
        }

        goodsView.setShowItemBorder(pair.showBorder);
    }

    @Override
    public void createContentView(FrameLayout contentLayout) {
        goodsView = new GoodsTwoV3View(getContext(), null);
        contentLayout.addView(goodsView);
    }

    @Override
    protected void addDefaultImage(FrameLayout contentLayout) {
        FrameLayout.inflate(getContext(), R.layout.goods_list_item_two_placeholder, contentLayout);
    }

    public void setVisibleData(String visibleData) {
        goodsView.setVisibleData(visibleData);
    }
}
