/*
 * Handles a tap on the order id: it copies the header view's order serial number to the clipboard
 * and then shows a confirmation toast, so the header's order must already be set.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import android.view.View;

import app.thread.ClipboardUtils;
import app.util3.ViewUtils;
import com.zalmetra.mobileshop.R;

class CopyIdClickListener implements View.OnClickListener {
    final OrderInfoHeaderView headerView;

    CopyIdClickListener(OrderInfoHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View view) {
        ClipboardUtils.copyText(this.headerView.getContext(), this.headerView.order.orderSn);
        ViewUtils.showToast(this.headerView.getContext(), R.string.order_info_id_copy);
    }
}
