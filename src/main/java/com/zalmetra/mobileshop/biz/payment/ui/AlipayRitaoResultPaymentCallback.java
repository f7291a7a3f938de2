/*
 * Handles the payment-result query: a result goes to the static showSuccess as a ShareResult, and
 * a request error shows the default result view.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import app.model2.ShareResult;
import notice.RequestError;
import app.net.callback.TaskCallback;

class AlipayRitaoResultPaymentCallback implements TaskCallback {
    final AlipayRitaoResultCheckActivity activity;

    AlipayRitaoResultPaymentCallback(AlipayRitaoResultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String taskId, boolean success, Object param) {
        // The cast throws unless the task delivers a ShareResult or null.
        AlipayRitaoResultCheckActivity.showSuccess(this.activity, (ShareResult) param);
    }

    @Override
    public void onMessage(String taskId, RequestError message) {
        activity.showDefaultResult();
    }

}
