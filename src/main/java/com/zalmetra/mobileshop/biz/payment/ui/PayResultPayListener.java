/*
 * On click, asks the presenter to pay activity.orderId with the stored payment and installment
 * cell; when a Payment comes back, it launches the full payment flow with the order's id, number,
 * amount, payment list, house name and call type.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.view.View;

import app.payment.PaymentLauncher;
import notice.RequestError;
import app.net.callback.TaskCallback;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

class PayResultPayListener implements View.OnClickListener {
    final PayResultActivity activity;

    PayResultPayListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // selectedPayment and selectedFqCell are the values last stored by
        // PayResultPaymentSelectListener.
        activity.presenter.pay(activity.orderId, activity.selectedPayment, activity.selectedFqCell, new TaskCallback() {
            @Override
            public void onResult(String taskId, boolean success, Object param) {
                // Any result that is not a Payment, null included, is ignored and nothing
                // launches.
                if (!(param instanceof Payment)) {
                    return;
                }
                PaymentLauncher.launchPaymentFull(activity.getActivity(), (Payment) param, activity.orderId, activity.orderSn, activity.money, activity.paymentList, activity.houseName, activity.payCallType);
            }

            // A request error does nothing, leaving the screen unchanged.
            @Override
            public void onMessage(String taskId, RequestError message) {
            }
        });
    }
}
