/*
 * Stores a two-element string result as the coupon id and coupon tip, then starts the checkout
 * load whether or not a result arrived.
 */
package com.zalmetra.mobileshop.biz.checkout;

import app.net.callback.TaskCallback;
import notice.RequestError;

class CheckOutPrefsCallback implements TaskCallback<String[]> {
    final CheckOutActivity activity;

    CheckOutPrefsCallback(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String key, boolean emptyData, String[] result) {
        // A null result leaves both fields unchanged. A non-null array must hold at least two
        // entries.
        if (result != null) {
            activity.userCouponId = result[0];
            activity.recvCouponTip = result[1];
        }
        activity.loadCheckOut(false, true, false, false);
    }

    /**
     * Errors are swallowed, so a failed request never reaches loadCheckOut.
     */
    @Override
    public void onMessage(String key, RequestError error) {
    }
}
