/*
 * Handles the result of creating a payment for a newly placed order. A friend payment opens its
 * payment link and closes checkout. Any other payment starts the payment flow with the order's id,
 * serial, amount and the checkout payment list, then masks the screen. A failed request sends the
 * user to the order list.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.view.View;

import app.net.callback.TaskCallback;
import notice.RequestError;
import app.payment.PaymentLauncher;
import app.click.SchemeRouter;

import com.zalmetra.mobileshop.biz.order.OrderListActivity;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.FriendPayment;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

class OrderPaymentCallback implements TaskCallback {
    final Order order;
    final CheckOutPaymentCallback callback;

    OrderPaymentCallback(CheckOutPaymentCallback callback, Order order) {
        this.callback = callback;
        this.order = order;
    }

    @Override
    public void onResult(String s, boolean b, Object o) {
        Payment payment = (Payment) o;

        // Friend payment is paid through an external link, so checkout finishes right away instead
        // of waiting for a payment result.
        if (payment instanceof FriendPayment) {
            SchemeRouter.openLink(callback.activity.getActivity(), ((FriendPayment) payment).wdPaymentUrl);
            callback.activity.finish();
        } else {
            PaymentLauncher.launchPaymentFull(callback.activity.getActivity(), payment,
                    order.orderId, order.orderSn, order.total.payAmount, callback.activity.checkOutData.payments,
                    callback.activity.checkOutData.orderTotal.exciseTaxTips, callback.activity.payCallType);
            // The mask and the "正在提交" label stay while the payment flow runs, which blocks more
            // taps on checkout.
            callback.activity.maskView.setVisibility(View.VISIBLE);

            callback.activity.submitButton.setText("正在提交");
        }

        // Gift analytics are reported on both payment branches, but only when the order has a gift
        // and the gift goods are loaded.
        if (callback.activity.hasGift && callback.activity.giftGoods != null) {
            CheckOutActivity.reportGiftAnalysis(callback.activity, order.orderId);
        }
    }

    @Override
    public void onMessage(String s, RequestError requestError) {
        // The order already exists even if payment setup failed, so the user is sent to the order
        // list with 0 as its second argument.
        OrderListActivity.start(callback.activity.getActivity(), 0);
        callback.activity.finish();
    }
}
