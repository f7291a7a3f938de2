/*
 * Click handler for the integral row on the order total view. When the order total forces integral
 * use, a click only shows a notice and changes nothing. Otherwise it asks the total view's
 * listener to change the expanded state.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.view.View;

import app.checkout.CheckoutData;
import com.zalmetra.mobileshop.R;
import toast.ToastHelper;

class IntegralToggleClickListener implements View.OnClickListener {
    final CheckoutData orderData;
    final CheckOrderIntegralView integralView;
    final CheckOrderTotalView totalView;

    IntegralToggleClickListener(CheckOrderTotalView view, CheckoutData checkoutData, CheckOrderIntegralView orderIntegralView) {
        totalView = view;
        orderData = checkoutData;
        integralView = orderIntegralView;
    }

    @Override
    public void onClick(View view) {
        if (orderData.orderTotal.isForceUseScore) {
            totalView.getContext();
            ToastHelper.showText(totalView.getContext().getString(R.string.check_order_force_use_integral));
        } else {
            // Passes the inverse of the integral view's current checked state, so a checked view
            // requests false and an unchecked one requests true; the integral view itself is not
            // changed here.
            totalView.listener.onExpandChanged(!integralView.isChecked());
        }
    }
}
