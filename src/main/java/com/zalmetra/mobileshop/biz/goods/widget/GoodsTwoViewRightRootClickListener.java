package com.zalmetra.mobileshop.biz.goods.widget;

import android.view.View;

import app.click.SchemeRouter;

class GoodsTwoViewRightRootClickListener implements View.OnClickListener {
    final GoodsTwoView view;

    GoodsTwoViewRightRootClickListener(GoodsTwoView view) {
        this.view = view;
    }

    /**
     * Adds actInfo.extraParams to the link when an act is bound. A null rightGoods leaves this half
     * INVISIBLE, so it receives no clicks.
     */
    public void onClick(View v) {
        if (this.view.actInfo != null) {
            SchemeRouter.openLinkWithSource(this.view.getContext(), this.view.rightGoods.action, this.view.actInfo.extraParams);
        } else {
            SchemeRouter.openLink(this.view.getContext(), this.view.rightGoods.action);
        }
    }
}
