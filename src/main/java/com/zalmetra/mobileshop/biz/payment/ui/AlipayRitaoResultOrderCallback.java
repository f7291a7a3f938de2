/*
 * Handles the order query for the result-check screen: a result is stored as activity.order and
 * its pay amount is shown as plain text, while a request error falls back to the activity's
 * default result view.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.widget.TextView;

import notice.RequestError;
import app.net.callback.TaskCallback;
import app.security.TextSpans;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

class AlipayRitaoResultOrderCallback implements TaskCallback {
    final AlipayRitaoResultCheckActivity activity;

    AlipayRitaoResultOrderCallback(AlipayRitaoResultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String taskId, boolean success, Object param) {
        Order order = (Order) param;
        // Stored first because the text below reads the amount back through activity.order.
        activity.order = order;
        ((TextView) activity.findViewById(R.id.pay_result_check_pay_money)).setText(TextSpans.toPlainText(this.activity.order.payAmount));
    }

    @Override
    public void onMessage(String taskId, RequestError message) {
        activity.showDefaultResult();
    }

}
