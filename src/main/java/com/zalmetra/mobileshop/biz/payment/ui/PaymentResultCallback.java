/*
 * When a payment is selected, returns it and its installment cell to the caller under the extras
 * "payment" and "fqCell", then closes the payment screen.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.content.Intent;

import app.payment3.PaymentAdapter;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

class PaymentResultCallback implements PaymentAdapter.OnPaymentSelectedListener {
    final PaymentActivity activity;

    PaymentResultCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Payment payment, HbFqCell hbFqCell) {
        Intent resultData = new Intent();
        resultData.putExtra("payment", payment);
        resultData.putExtra("fqCell", hbFqCell);
        // -1 is Activity.RESULT_OK, so the caller receives the extras as a successful result; it
        // is set before finish so it is delivered.
        activity.setResult(-1, resultData);
        activity.finish();
    }
}
