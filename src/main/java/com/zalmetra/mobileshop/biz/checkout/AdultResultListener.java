/*
 * Handles the fragment result posted under "adult_result" on the down-payment checkout screen. A
 * successful verification shows the order-check panel and then submits the order; any other
 * outcome shows the adult-grant bottom dialog again.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;

class AdultResultListener implements FragmentResultListener {
    final PopCheckOutDownPaymentActivity activity;

    AdultResultListener(PopCheckOutDownPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        if (requestKey.equals("adult_result")) {
            // Bundle.getBoolean returns false for a missing key, so a result without
            // is_verify_success takes the dialog path.
            if (result.getBoolean("is_verify_success")) {
                activity.showCheckOrderPanel();
                PopCheckOutDownPaymentActivity.submitOrder(activity);
            } else {
                //启动成人验证
                activity.adultGrantBottomDialog.show(activity.getSupportFragmentManager(), "AdultGrantDialogBottomFragment");
            }
        }
    }
}
