/*
 * Shows two goods side by side in a GoodsTwoView with square corners; renderModule stores the card
 * and passes both goods with -1, and updateTimeRange reports the exposure window for each goods
 * action to ExposureTracker.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoView;

import app.home.block.DualGoodsModule;
import app.card.PageCard;
import exposure.ExposureTracker;

public class GoodsTwoModuleView4 extends ModuleView {

    private GoodsTwoView goodsView;
    DualGoodsModule data;

    public GoodsTwoModuleView4(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long start, long end) {
        // Needs data stored by renderModule and a first goods; the second goods is optional and is
        // tracked only when present.
        ExposureTracker.track(data.firstGoods.action, module.type, start, end);
        if (data.secondGoods != null) {
            ExposureTracker.track(data.secondGoods.action, module.type, start, end);
        }
    }

    @Override
    public void createContentView(FrameLayout container) {
        goodsView = new GoodsTwoView(container.getContext(), null);
        goodsView.setRounded(false);
        container.addView(goodsView);
    }

    @Override
    public void renderModule(PageCard cardModule) {
        data = (DualGoodsModule) cardModule;
        goodsView.setDataWithAct(new Pair<>(data.firstGoods, data.secondGoods), data, -1);
    }
}
