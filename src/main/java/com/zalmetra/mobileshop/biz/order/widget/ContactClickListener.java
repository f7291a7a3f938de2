/*
 * Handles a tap in the order info header by opening the order's tax info action link through
 * SchemeRouter, and does nothing when that action is empty.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import android.view.View;

import app.click.SchemeRouter;
import text.StringUtils;

class ContactClickListener implements View.OnClickListener {
    final OrderInfoHeaderView headerView;

    ContactClickListener(OrderInfoHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View view) {
        if (!StringUtils.isEmpty(this.headerView.order.taxInfo.action)) {
            SchemeRouter.openLink(this.headerView.getContext(), this.headerView.order.taxInfo.action);
        }
    }
}
