/*
 * Shows the receive-time row: either the address's chosen receive date and time or a placeholder
 * prompt, under a title that depends on whether the address is an airport pickup. Both text views
 * are cached in inflateGroup during construction and rewritten on each bindData call, with every
 * branch setting both of them, so no value from an earlier binding survives.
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

public class CheckOrderReceiveTimeView extends CheckOrderItemView implements View.OnClickListener {

	private TextView selectedText;
	private TextView titleText;

	public CheckOrderReceiveTimeView(Context context) {
		super(context);
	}

	public CheckOrderReceiveTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bindData(CheckOrderInfo order, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
		// A null address or an empty receiveDate shows the placeholder. receiveTime is not
		// checked, so whenever a date exists it is appended after a single space.
		if (address != null && !StringUtils.isEmpty(address.receiveDate)) {
			selectedText.setText(address.receiveDate + " " + address.receiveTime);
		} else {
			selectedText.setText("请选择");
		}

		// A null address falls back to the express title, the same as any address that is not an
		// airport pickup.
		if (address != null && address.isAirportPickup()) {
			titleText.setText(R.string.checkout_receive_time_title_airport);
		} else {
			titleText.setText(R.string.checkout_receive_time_title_express);
		}
	}

	@Override
	public ImageView getExpandIndicatorView() {
		return (ImageView) this.findViewById(R.id.check_order_indicator);
	}

	@Override
	public final void inflateGroup(RelativeLayout group) {
		inflate(getContext(), R.layout.check_order_receive_time, group);

		selectedText = (TextView) this.findViewById(R.id.check_order_receive_time_sel);
		titleText = (TextView) this.findViewById(R.id.check_order_receive_time_title);
	}

	@Override
	public final boolean hasExpandIndicator() {
		return true;
	}

	@Override
	public void onClick(View view) {

	}

}
