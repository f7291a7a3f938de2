/*
 * Shows a pair of goods in a GoodsTwoV4View, with a placeholder layout supplied through
 * addDefaultImage. renderModule collapses the card when both goods are missing, and otherwise
 * restores its size, binds the pair and applies the optional background color and the border flag.
 * updateTimeRange tracks both actions.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoV4View;

import app.home.block.GoodsPairModule;
import app.card.PageCard;
import exposure.ExposureTracker;

public class GoodsTwoV4ModuleView extends ModuleView {

    private GoodsTwoV4View goodsView;

    public GoodsTwoV4ModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long start, long end) {
        // Both actions are tracked whatever they hold, even when one goods is absent.
        ExposureTracker.track(((GoodsPairModule) module).firstAction, module.type, start, end);
        ExposureTracker.track(((GoodsPairModule) module).secondAction, module.type, start, end);
    }

    @Override
    public void createContentView(FrameLayout container) {
        goodsView = new GoodsTwoV4View(getContext(), null);
        container.addView(goodsView);
    }

    @Override
    protected void addDefaultImage(FrameLayout container) {
        FrameLayout.inflate(getContext(), R.layout.goods_list_item_two_placeholder, container);
    }

    @Override
    public void renderModule(PageCard cardModule) {
        GoodsPairModule module = (GoodsPairModule) cardModule;
        // A view collapsed for an empty pair gets its size back through resetLayoutSize when it is
        // later bound to a card that has goods.
        if (module.firstGoods == null && module.secondGoods == null) {
            collapseLayout();
            return;
        }
        resetLayoutSize();
        // The flag passed is true only when addCartStyle is 0.
        goodsView.bindGoods(new Pair<>(module.firstGoods, module.secondGoods), module.addCartStyle == 0, module.type);

        // Without bgColorV2 the background set by an earlier card stays.
        if (module.bgColorV2 != null) {
            goodsView.setBackgroundColor(module.bgColorV2.argb);
        }
        goodsView.setShowItemBorder(module.showBorder);
    }

    public void setVisibleData(String visibleData) {
        goodsView.setVisibleData(visibleData);
    }

}
