/*
 * Shows the tax row in one of two modes, chosen by the summary's isDutyFree. The duty-free mode
 * has its own title, a red tag background and a red amount. The tax mode has a grey tag
 * background, and its amount is struck through in light grey when isTaxFree holds. In both modes
 * the tag is hidden when its text is empty, and each bindData call resets title, tag, colour and
 * paint flags, so a rebound row carries nothing over from the other mode.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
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
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

public class CheckOrderTaxView extends CheckOrderItemView implements View.OnClickListener {

	private TextView priceText;
	private TextView tagText;
	private TextView titleText;

	public CheckOrderTaxView(Context context) {
		super(context);
	}

	public CheckOrderTaxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bindData(CheckOrderInfo order, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
		TextView price = null;
		// The duty-free check takes precedence over isTaxFree; in that mode neither isTaxFree nor
		// taxAmount is read.
		if (order.summary.isDutyFree()) {
			titleText.setText(R.string.checkout_tax_title_duty_free);
			tagText.setText(order.summary.dutyFreeTag);
			tagText.setBackgroundResource(R.drawable.bg_tag_red);

			price = priceText;
			// Keeping only ANTI_ALIAS_FLAG clears any strike-through set while the row showed the
			// tax-free case.
			price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			price.setText(MoneyFormatUtils.format(order.summary.dutyFreeAmount));
			price.setTextColor(ContextCompat.getColor(getContext(), R.color.Red));
			tagText.setVisibility(StringUtils.isEmpty(order.summary.dutyFreeTag) ? View.GONE : View.VISIBLE);
		} else {
			titleText.setText(R.string.checkout_tax_title);
			tagText.setText(order.summary.taxTag);
			tagText.setBackgroundResource(R.drawable.bg_tag_gray);

			price = priceText;
			if (order.summary.isTaxFree) {
				price.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
				priceText.getPaint().setAntiAlias(true);
				// setFlags replaces all flags, so anti-aliasing is passed together with the
				// strike-through.
				price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			} else {
				price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				price.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
			}
			// Tag visibility follows the tag's own text: an empty taxTag hides it even though its
			// text and background were set above.
			tagText.setVisibility(StringUtils.isEmpty(order.summary.taxTag) ? View.GONE : View.VISIBLE);
			price.setText(MoneyFormatUtils.format(order.summary.taxAmount));
		}
	}

	@Override
	public ImageView getExpandIndicatorView() {
		return (ImageView) this.findViewById(R.id.check_order_indicator);
	}

	@Override
	public final void inflateGroup(RelativeLayout group) {
		inflate(getContext(), R.layout.check_order_item_tax, group);

		priceText = (TextView) this.findViewById(R.id.check_order_tax_price);
		tagText = (TextView) this.findViewById(R.id.check_order_tax_tag);
		titleText = (TextView) this.findViewById(R.id.check_order_tax_title);
	}

	@Override
	public final boolean hasExpandIndicator() {
		return true;
	}

	@Override
	public void onClick(View view) {

	}

}
