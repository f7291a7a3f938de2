/*
 * Handles the reply to the check-order request that PopCheckOutDownPaymentActivity sends, writing
 * straight into that activity's package-visible fields. On success it stores the order and builds
 * the expand-panel fragments. It passes the order to each fragment through the UI queue, settles
 * which payment is selected and then shows the order view. On failure it shows the network error
 * state and hides both the order view and the expand area.
 */
package com.zalmetra.mobileshop.activity;

import android.view.View;

import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.cornfield.CheckOrderFragment;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

import java.util.Iterator;

final class OrderLoadCallback implements ResponseCallback {
    final PopCheckOutDownPaymentActivity activity;

    OrderLoadCallback(PopCheckOutDownPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String tag, Object data) {
        // The cast assumes this callback is always given an OrderInfo; any other type throws
        // ClassCastException here.
        this.onOrderLoaded((OrderInfo)data);
    }

    private void onOrderLoaded(OrderInfo orderInfo) {
        // A reply that arrives after the popup started closing is dropped, so no fragment
        // transaction or view change runs on a finishing activity.
        if (!activity.isFinishing()) {
            activity.orderInfo = orderInfo;
            activity.addFragments();
            // The fragments get the order later, from the view's message queue, and not inside
            // this call; the runnable reads activity.orderInfo at run time.
            activity.checkOrderView.post(new Runnable() {
                @Override
                public final void run() {
                    Iterator iterator = activity.fragments.iterator();

                    while(iterator.hasNext()) {
                        CheckOrderFragment fragment = (CheckOrderFragment)iterator.next();
                        fragment.setOrderInfo(activity.orderInfo);
                    }

                }
            });
            // Drop the previous selection if the reloaded order no longer offers it
            if (activity.selectedPayment != null) {
                // Matching uses Payment.equals. Example: previous selection B and new list [A, B]
                // keeps B; new list [A, C] clears it, and the fallback below picks A.
                Iterator iterator = activity.orderInfo.payments.iterator();

                boolean found;
                while(true) {
                    if (iterator.hasNext()) {
                        if (!((Payment)iterator.next()).equals(activity.selectedPayment)) {
                            continue;
                        }

                        found = true;
                        break;
                    }

                    found = false;
                    break;
                }

                if (!found) {
                    activity.selectedPayment = null;
                }
            }

            // Fall back to the first available payment
            if (activity.selectedPayment == null && activity.orderInfo.payments.size() > 0) {
                activity.selectedPayment = (Payment)activity.orderInfo.payments.get(0);
                // Only the fallback pick sets the selected flag; a kept selection keeps whatever
                // flag it already had.
                activity.selectedPayment.selected = true;
            }

            // The views are shown after selectedPayment is settled, so refreshOrderView draws the
            // final choice.
            activity.loadingView.hide();
            activity.checkOrderView.setVisibility(View.VISIBLE);
            activity.expandView.setVisibility(View.VISIBLE);
            activity.refreshOrderView();
        }

    }

    @Override
    public final void onError(String tag, NetError error) {
        // The loading view's retry button is wired to the activity's onClick, which calls
        // loadOrder again with this same callback.
        activity.loadingView.showNetworkError();
        activity.checkOrderView.setVisibility(View.GONE);
        activity.expandView.setVisibility(View.GONE);
    }
}
