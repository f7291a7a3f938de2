/*
 * Shows a pair of goods side by side through a GoodsTwoV3View, which createContentView builds in
 * code and adds to the container. renderModule collapses the layout when neither goods is present.
 * Otherwise it restores the size, binds the pair and applies the optional price color, background
 * and border settings. Exposure is reported for both goods' actions over the same time window.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import app.card.PageCard;
import app.home.block.GoodsPairModule;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoV3View;
import exposure.ExposureTracker;

public class GoodsTwoV3ModuleView extends ModuleView {
    private GoodsTwoV3View goodsView;

    public GoodsTwoV3ModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long s, long e) {
        GoodsPairModule m = (GoodsPairModule) module;
        ExposureTracker.reportExposure(m.firstAction, module.cardId, s, e);
        ExposureTracker.reportExposure(m.secondAction, module.cardId, s, e);
    }

    @Override
    public void renderModule(PageCard module) {
        GoodsPairModule m = (GoodsPairModule) module;
        if (m.firstGoods == null && m.secondGoods == null) {
            collapseLayout();
        } else {
            // This runs before binding so that a view collapsed by an earlier empty pair shows
            // again.
            resetLayoutSize();
            // An addCartStyle of 0 turns the first flag on, and any other value turns it off. The
            // last argument is always false here.
            goodsView.bindGoods(new Pair<>(m.firstGoods, m.secondGoods), m.addCartStyle == 0, false);

            // A null price color or background leaves whatever value was set before in place.
            if (m.priceColor != null) {
                goodsView.setPriceColor(m.priceColor.argb);
            }

            if (m.bgColorV2 != null) {
                goodsView.setBackgroundColor(m.bgColorV2.argb);
            }

            goodsView.setShowItemBorder(m.showBorder);
        }
    }

    @Override
    public void createContentView(FrameLayout container) {
        goodsView = new GoodsTwoV3View(getContext(), null);
        container.addView(goodsView);
    }

    @Override
    protected void addDefaultImage(FrameLayout defaultImageContainer) {
        inflate(getContext(), R.layout.goods_list_item_two_placeholder, defaultImageContainer);
    }

    public void setVisibleData(String str) {
        goodsView.setVisibleData(str);
    }
}
