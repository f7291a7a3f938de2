/*
 * Lets the user pick one payment method from a list passed in the "payment" extra and returns it
 * to the caller. An empty or missing list shows a toast and closes at once. A tap marks only the
 * matching entry as selected, by payId, and the tapped payment is returned with RESULT_OK (-1)
 * before the page closes.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.PaymentAdapter;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class PaymentActivity extends BaseActivity {
	private ListView listView;
	private PaymentAdapter adapter;
	private ArrayList<Payment> payments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.payment);
		payments = getIntent().getParcelableArrayListExtra("payment");
		if ((payments == null) || (payments.size() == 0)) {
			UiUtil.showToast(this, getResources().getString(R.string.balance_no_mode_of_payment));
			finish();
			return;
		}
		setupList();
	}

	private void setupList() {
		((TextView) findViewById(R.id.top_view_text)).setText(getResources().getString(R.string.balance_pay));
		((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View paramAnonymousView)
			{
				finish();
			}
		});
		listView = ((ListView) findViewById(R.id.payment_list));
		adapter = new PaymentAdapter(this, payments);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Payment payment = payments.get(position);
				Iterator<Payment> paymentIterator = adapter.getPayments().iterator();
				while(paymentIterator.hasNext()){
					Payment payment1 = paymentIterator.next();
					// Entries are compared by payId, so each entry sharing the tapped id is
					// flagged and all others are cleared.
					if (payment1.payId.equals(payment.payId))
						payment1.selected = true;
					else
						payment1.selected = false;
				}
				Intent localIntent = new Intent();
				localIntent.putExtra("payment", payment);
				// -1 is Activity.RESULT_OK; the caller reads the chosen payment from the "payment"
				// extra.
				setResult(-1, localIntent);
				finish();
			}
		});
	}
}
