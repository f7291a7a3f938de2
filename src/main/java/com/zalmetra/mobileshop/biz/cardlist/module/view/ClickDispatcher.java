package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

/**
 * One listener class for two GoodsOneLeftV2ModuleView targets. kind 0 opens the primary link, and
 * any other value opens the secondary.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final GoodsOneLeftV2ModuleView owner;

    public ClickDispatcher(GoodsOneLeftV2ModuleView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                GoodsOneLeftV2ModuleView.openPrimaryLink(this.owner, view);
                return;
            default:
                GoodsOneLeftV2ModuleView.openSecondaryLink(this.owner, view);
                return;
        }
    }
}
