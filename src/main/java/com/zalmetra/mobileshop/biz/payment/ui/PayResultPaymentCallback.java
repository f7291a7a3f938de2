/*
 * Handles the payment-result query: a result is shown through the static showPaySuccessUi as a
 * ShareResult, and a request error still shows the success result.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import app.model2.ShareResult;
import notice.RequestError;
import app.net.callback.TaskCallback;

class PayResultPaymentCallback implements TaskCallback {
    final PayResultActivity activity;

    PayResultPaymentCallback(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String taskId, boolean success, Object param) {
        // The cast throws unless param is a ShareResult or null.
        PayResultActivity.showPaySuccessUi(this.activity, (ShareResult) param);
    }

    @Override
    public void onMessage(String taskId, RequestError message) {
        activity.showSuccessResult();
    }
}
