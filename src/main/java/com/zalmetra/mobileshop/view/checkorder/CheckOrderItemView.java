/*
 * Base for the rows of the order check screen. Each row is a LinearLayout that inflates a shared
 * expandable shell, lets the subclass inflate its own content into the shell's group, and then
 * configures an optional arrow indicator. Subclasses fill their content from order, address,
 * bonus, payment and coupon data in bindData. Through hasExpandIndicator and
 * getExpandIndicatorView they decide whether the arrow is shown, and callers flip it with
 * setIndicatorUp and setIndicatorDown.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CheckOrderInfo;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

public abstract class CheckOrderItemView extends LinearLayout {

	private RelativeLayout expandGroup;
	private ImageView expandIndicator;

	public CheckOrderItemView(Context context) {
		super(context);
	}

	public CheckOrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.check_order_expand_item, this);
		expandGroup = (RelativeLayout) findViewById(R.id.checkout_expand_group);
		// inflateGroup runs while the subclass is still inside its super call, so any subclass
		// field it assigns must have no initializer; otherwise that initializer would overwrite
		// the cached view once super returns.
		inflateGroup(expandGroup);

		// The indicator lookup comes after both inflations because findViewById searches the views
		// they added to this row.
		if (hasExpandIndicator()) {
			expandIndicator = getExpandIndicatorView();
			expandIndicator.setImageResource(R.drawable.ic_arrow_down);
			expandIndicator.setVisibility(View.VISIBLE);
		}
		else {
			// Rows without an arrow may return null here, as CheckOrderNewerView does, hence the
			// null check before hiding.
			expandIndicator = getExpandIndicatorView();
			if (expandIndicator != null) {
				expandIndicator.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public static void clearState() {
	}
	
	public static void resetState() {
	}

	/** Inflates the item's own content into the expandable group. */
	public abstract void inflateGroup(RelativeLayout group);

	/**
	 * Valid only for rows whose hasExpandIndicator returns true; otherwise expandIndicator can be
	 * null and this throws NullPointerException.
	 */
	public final void setIndicatorUp() {
		expandIndicator.setImageResource(R.drawable.ic_arrow_up);
	}

	public final void setIndicatorDown() {
		expandIndicator.setImageResource(R.drawable.ic_arrow_down);
	}

	public abstract void bindData(CheckOrderInfo order, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret);

	public abstract boolean hasExpandIndicator();

	public abstract ImageView getExpandIndicatorView();

	/**
	 * Defaults to false, so a row reports itself collapsible only by overriding this.
	 */
	public boolean isCollapsible() {
		return false;
	}

	/**
	 * Does nothing by default, so rows without a switch ignore the listener.
	 */
	public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		
	}

	/** Rows without a switch report it off; a points row overrides this with its switch state. */
	public boolean isSwitchChecked() {
		return false;
	}
}
