/*
 * Shares the activity's state: it reads checkOutInfo, keeps the courier dialog in couponHelper and
 * writes manualExpress before requesting checkout again.
 */
package com.zalmetra.international.order;

import android.view.View;

import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress;

import org.jetbrains.annotations.NotNull;

import checkout.dialog.ExpressSelectDialog;

/**
 * Opens the courier list of the checkout; a pick becomes the hand-chosen courier and checkout is
 * asked again.
 */
class ExpressClickListener implements View.OnClickListener {
    final DmnCheckOutActivity activity;

    ExpressClickListener(DmnCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no checkout loaded there is no courier list to show, so the tap does nothing.
        if (activity.checkOutInfo == null) {
            return;
        }
        // The dialog and its listener are built on the first tap only, then reused from
        // couponHelper.
        if (activity.couponHelper == null) {
            activity.couponHelper = new ExpressSelectDialog(activity.getActivity());
            activity.couponHelper.setOnExpressSelectedListener(new ExpressSelectDialog.OnExpressSelectedListener() {
                @Override
                public void onSelected(@NotNull OrderExpress express) {
                    activity.manualExpress = express;
                    activity.requestCheckOut(true, false, false, false);
                }
            });
        }
        // The list is passed anew on each tap, so the dialog shows the latest checkout's couriers.
        activity.couponHelper.showExpressList(activity.checkOutInfo.orderTotal.expressList);
    }
}
