/*
 * Shows a list of payment methods taken from the intent's "payment" parcelable list, under a
 * balance-pay title with a back button handled by PaymentCloseListener. A missing or empty list
 * shows a toast and finishes instead. Row selections go to a PaymentResultCallback, which is set
 * as the adapter's listener after the adapter is attached to the list.
 */
package com.zalmetra.mobileshop.biz.payment.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.payment3.PaymentAdapter;
import app.util3.ViewUtils;

import java.util.ArrayList;

public class PaymentActivity extends BaseActivity {
    private ArrayList<Payment> payments = new ArrayList();
    private ListView paymentListView;
    private PaymentAdapter paymentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.payment);
        // Replaces the empty default list, so payments is null when the extra is absent, and the
        // check below covers both the null and the empty case.
        this.payments = this.getIntent().getParcelableArrayListExtra("payment");
        if (this.payments != null && this.payments.size() != 0) {
            TextView titleView = (TextView)this.findViewById(R.id.top_view_text);
            titleView.setText(this.getResources().getString(R.string.balance_pay));
            ImageView colseView = (ImageView)this.findViewById(R.id.top_view_back);
            colseView.setOnClickListener(new PaymentCloseListener(this));
            this.paymentListView = (ListView)this.findViewById(R.id.payment_list);
            this.paymentAdapter = new PaymentAdapter(this, this.payments);
            this.paymentListView.setAdapter(this.paymentAdapter);
            this.paymentAdapter.listener = new PaymentResultCallback(this);
        } else {
            ViewUtils.showBottomToast(this, this.getResources().getString(R.string.balance_no_mode_of_payment));
            this.finish();
        }

    }
}
