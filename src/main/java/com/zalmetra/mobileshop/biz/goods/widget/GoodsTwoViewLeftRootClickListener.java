package com.zalmetra.mobileshop.biz.goods.widget;

import android.view.View;

import app.click.SchemeRouter;

class GoodsTwoViewLeftRootClickListener implements View.OnClickListener {
    final GoodsTwoView view;

    GoodsTwoViewLeftRootClickListener(GoodsTwoView view) {
        this.view = view;
    }

    /**
     * Adds actInfo.extraParams to the link when an act is bound. A null leftGoods leaves this half
     * INVISIBLE, so it receives no clicks.
     */
    public void onClick(View v) {
        if (this.view.actInfo != null) {
            SchemeRouter.openLinkWithSource(this.view.getContext(), this.view.leftGoods.action, this.view.actInfo.extraParams);
        } else {
            SchemeRouter.openLink(this.view.getContext(), this.view.leftGoods.action);
        }
    }
}
