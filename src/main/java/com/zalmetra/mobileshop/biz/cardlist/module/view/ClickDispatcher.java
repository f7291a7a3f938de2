package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

/**
 * One listener class for two GoodsOneLeftModuleView2 targets. kind 0 opens the primary link, and
 * any other value opens the secondary.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final GoodsOneLeftModuleView2 owner;

    public ClickDispatcher(GoodsOneLeftModuleView2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                GoodsOneLeftModuleView2.openPrimaryLink(this.owner, view);
                return;
            default:
                GoodsOneLeftModuleView2.openSecondaryLink(this.owner, view);
                return;
        }
    }
}
