/*
 * Banner module whose pages neither auto-scroll nor wrap around, because the constructor turns
 * both off after the BannerModuleView setup. The rendering, layout and attach/detach overrides
 * only call the superclass.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.card.PageCard;

public class NoLoopBannerView extends BannerModuleView {
    public NoLoopBannerView(Context context) {
        super(context);
        setIsAutoScroll(false);
        setIsCircle(false);
    }

    @Override
    public void renderModule(PageCard data) {
        super.renderModule(data);
    }

    @Override
    public void createContentView(FrameLayout parent) {
        super.createContentView(parent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
