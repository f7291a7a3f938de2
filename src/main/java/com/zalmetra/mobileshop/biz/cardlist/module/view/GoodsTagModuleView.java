/*
 * Shows a TimedBannerModule through a single GoodsTagView inflated from module_goods_tag, and
 * hands the module over on each render.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.home.block.TimedBannerModule;
import app.card.PageCard;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.module.widget.GoodsTagView;

public class GoodsTagModuleView extends ModuleView {
    private GoodsTagView goodsTagView;

    public GoodsTagModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard module) {
        TimedBannerModule timedBannerModule = (TimedBannerModule) module;
        // The card must be a TimedBannerModule, or the cast throws.
        this.goodsTagView.setModule(timedBannerModule);
    }

    @Override
    public void createContentView(FrameLayout container) {
        FrameLayout.inflate(getContext(), R.layout.module_goods_tag, container);
        this.goodsTagView = (GoodsTagView) findViewById(R.id.goodsTagView);
        // The content width is passed once, when the view is created. Later renders only pass the
        // module.
        this.goodsTagView.setContentWidth(getModuleViewWidth());
    }
}
