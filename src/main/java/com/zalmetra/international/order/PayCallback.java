package com.zalmetra.international.order;

import android.view.View;

import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.FriendPayment;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.click.SchemeRouter;
import app.net.callback.TaskCallback;
import app.payment.PaymentLauncher;
import notice.RequestError;

/**
 * Handles the payment details of the order just submitted: a friend payment opens its link and
 * closes checkout; any other payment starts the payment flow with the page masked.
 */
class PayCallback implements TaskCallback<Object> {
    final DmnCheckOutActivity activity;
    final Order order;

    PayCallback(DmnCheckOutActivity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onResult(String s, boolean b, Object o) {
        Payment payment = (Payment) o;
        if (payment instanceof FriendPayment) {
            SchemeRouter.openLink(activity.getActivity(), ((FriendPayment) payment).wdPaymentUrl);
            activity.finish();
            return;
        }
        PaymentLauncher.launchPaymentFull(activity.getActivity(), payment, order.orderId, order.orderSn,
                order.total.payAmount, activity.checkOutInfo.payments, order.total.houseName, activity.payCallType);
        activity.mask.setVisibility(View.VISIBLE);
        activity.submitView.setText("正在提交");
    }

    @Override
    public void onMessage(String s, RequestError requestError) {
        // Any failure sends the user to the overseas order list and closes checkout.
        DmnOrderListActivity.start(activity.getActivity(), 0);
        activity.finish();
    }
}
