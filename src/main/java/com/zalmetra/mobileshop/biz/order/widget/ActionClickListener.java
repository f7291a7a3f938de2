package com.zalmetra.mobileshop.biz.order.widget;

import android.view.View;

import app.click.SchemeRouter;

class ActionClickListener implements View.OnClickListener {
    final OrderInfoHeaderView headerView;

    ActionClickListener(OrderInfoHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View view) {
        // There is no empty check here, so order.address.airportInfo must be present.
        SchemeRouter.openLink(this.headerView.getContext(), this.headerView.order.address.airportInfo.action);
    }
}
