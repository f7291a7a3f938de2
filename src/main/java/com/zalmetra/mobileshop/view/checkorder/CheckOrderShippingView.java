/*
 * Shows the shipping row: the fee formatted through MoneyFormatUtils, an optional tag, and the
 * order weight. When shipping is free the fee stays visible but is greyed and struck through;
 * otherwise it is dark grey and plain. Views are cached in inflateGroup during the base
 * constructor. bindData rewrites text, tag visibility, colour and paint flags on each call, so a
 * rebound row does not keep an earlier struck-through look.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CheckOrderInfo;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

public class CheckOrderShippingView extends CheckOrderItemView implements View.OnClickListener {

	private TextView priceText;
	private TextView weightText;
	private TextView tagText;

	public CheckOrderShippingView(Context context) {
		super(context);
	}

	public CheckOrderShippingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bindData(CheckOrderInfo order, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
		priceText.setText(MoneyFormatUtils.format(order.summary.shippingFee));

		String shippingTag = order.summary.shippingTag;

		// An empty tag hides the view, so no blank label takes up space.
		if (!TextUtils.isEmpty(shippingTag)) {
			tagText.setVisibility(View.VISIBLE);
			tagText.setText(shippingTag);
		} else {
			tagText.setVisibility(View.GONE);
			tagText.setText(shippingTag);
		}
		if (order.summary.isShippingFree) {
			priceText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
			priceText.getPaint().setAntiAlias(true);
			// setFlags replaces every paint flag, so anti-aliasing is passed together with the
			// strike-through; without it the text would render without anti-aliasing.
			priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			priceText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
			priceText.getPaint().setAntiAlias(true);
			// Setting only ANTI_ALIAS_FLAG clears a strike-through left over from an earlier
			// binding where shipping was free.
			priceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			// highlight the tag while the amount lies in (0, 20]
			if (order.summary.shippingTagAmount > 0 && order.summary.shippingTagAmount <= 20) {
				tagText.setBackgroundResource(R.drawable.bg_tag_red);
			}
		}
		String weight = null;

		int orderWeight = order.summary.weight;

		// weight is given in grams
		if (orderWeight >= 1000) {
			weight = String.valueOf(orderWeight / (float) 1000) + "kg";
		} else {
			weight = orderWeight + "g";
		}
		// The weight text fills the single format argument of checkout_shipping_weight.
		weightText.setText(getResources()
				.getString(R.string.checkout_shipping_weight, weight));
	}

	@Override
	public ImageView getExpandIndicatorView() {
		return (ImageView) this.findViewById(R.id.check_order_indicator);
	}

	@Override
	public final void inflateGroup(RelativeLayout group) {
		inflate(getContext(), R.layout.check_order_item_shipping, group);

		priceText = (TextView) this.findViewById(R.id.check_order_shipping_price);
		weightText = (TextView) this.findViewById(R.id.check_order_shipping_weight);
		tagText = (TextView) this.findViewById(R.id.check_order_shipping_tag);
	}

	@Override
	public final boolean hasExpandIndicator() {
		return true;
	}

	@Override
	public void onClick(View view) {

	}

}
