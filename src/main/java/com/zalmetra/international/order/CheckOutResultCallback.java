/*
 * Takes a string-array task result, stores its first two entries on the checkout activity as the
 * user coupon id and received-coupon tip, then requests checkout again.
 */
package com.zalmetra.international.order;

import app.net.callback.TaskCallback;
import notice.RequestError;

class CheckOutResultCallback implements TaskCallback<String[]> {
    final DmnCheckOutActivity activity;

    CheckOutResultCallback(DmnCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String act, RequestError error) {
    }

    @Override
    public void onResult(String act, boolean success, String[] extra) {
        String[] result = extra;
        // A null result keeps the previous coupon values, but the checkout request below still
        // runs; a non-null array needs at least two entries.
        if (result != null) {
            activity.userCouponId = result[0];
            activity.recvCouponTip = result[1];
        }
        activity.requestCheckOut(false, true, false, false);
    }
}
