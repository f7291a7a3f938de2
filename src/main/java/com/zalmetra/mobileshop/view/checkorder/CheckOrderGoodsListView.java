/*
 * Renders the goods-list row of the order check screen as a single line built from the order's
 * house name and goods count, with an expand arrow. The base constructor calls inflateGroup, which
 * inflates the row layout and caches the count text view. bindData later fills that view, so it
 * can only run after construction has finished.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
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

public class CheckOrderGoodsListView extends CheckOrderItemView implements View.OnClickListener {

	private TextView countText;

	public CheckOrderGoodsListView(Context context) {
		super(context);
	}

	public CheckOrderGoodsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bindData(CheckOrderInfo order, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
		// Both values fill the string resource's format arguments in order: the house name first,
		// then the goods count.
		String count = getResources().getString(R.string.checkout_goods_list_house_count, order.summary.houseName,
				order.goodsCount);
		countText.setText(count);
	}

	@Override
	public ImageView getExpandIndicatorView() {
		return (ImageView) this.findViewById(R.id.check_order_indicator);
	}

	@Override
	public final void inflateGroup(RelativeLayout group) {
		inflate(getContext(), R.layout.check_order_item_goods_list, group);

		countText = (TextView) this.findViewById(R.id.check_order_goods_list_count);
	}

	@Override
	public final boolean hasExpandIndicator() {
		// Returning true makes the base constructor look up check_order_indicator, set the down
		// arrow on it and show it, so that id must exist in the inflated views.
		return true;
	}

	@Override
	public void onClick(View view) {

	}

}
