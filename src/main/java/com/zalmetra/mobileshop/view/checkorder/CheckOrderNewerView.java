/*
 * Shows the row for the order summary's newerDiscount amount and hides the whole row when that
 * value is empty. It has no expand arrow. Its one view, the title text, is cached by inflateGroup
 * during the base constructor and filled by bindData.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import text.StringUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CheckOrderInfo;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

import java.util.Locale;

public class CheckOrderNewerView extends CheckOrderItemView implements View.OnClickListener {

	private TextView titleText;

	public CheckOrderNewerView(Context context) {
		super(context);
	}

	public CheckOrderNewerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bindData(CheckOrderInfo order, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
		// The amount string is inserted unchanged into a fixed format with Locale.CHINA, so any
		// rounding must already be in newerDiscount.
		titleText.setText(String.format(Locale.CHINA,"已减%s元", order.summary.newerDiscount));
		// GONE on the row itself means an empty discount takes no space in the list; the text set
		// above is still written but not shown.
		setVisibility(StringUtils.isNotEmpty(order.summary.newerDiscount) ? View.VISIBLE : View.GONE);
	}

	@Override
	public ImageView getExpandIndicatorView() {
		// Returning null is allowed because hasExpandIndicator is false and the base constructor
		// null-checks before hiding.
		return null;
	}

	@Override
	public final void inflateGroup(RelativeLayout group) {
		inflate(getContext(), R.layout.check_order_item_newer, group);

		titleText = (TextView) findViewById(R.id.check_order_newer_title);
	}

	@Override
	public final boolean hasExpandIndicator() {
		return false;
	}

	@Override
	public void onClick(View view) {

	}

}
