/*
 * Records the user's choice in the payment adapter by storing the payment and its installment cell
 * on the pay-result activity for the later pay click.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import app.payment3.PaymentAdapter;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

class PayResultPaymentSelectListener implements PaymentAdapter.OnPaymentSelectedListener {
    final PayResultActivity activity;

    PayResultPaymentSelectListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Payment payment, HbFqCell hbFqCell) {
        this.activity.selectedPayment = payment;
        // Both are overwritten on every selection, so only the latest choice is kept.
        this.activity.selectedFqCell = hbFqCell;
    }
}
