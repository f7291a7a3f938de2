/*
 * Displays the goods row of the check-order panel. It inflates its layout into the shared item
 * root and, on bindData, fills one line formatted from the order summary's house name and goods
 * count; the other bindData arguments are ignored.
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
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

public class PopCheckOrderGoodsListView extends PopCheckOrderItemView implements View.OnClickListener {
    /**
     * No initializer, because it is assigned during the base constructor through
     * inflateExpandContent.
     */
    private TextView countText;

    public PopCheckOrderGoodsListView(Context context) {
        super(context);
    }

    public PopCheckOrderGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return true;
    }

    @Override
    public ImageView getExpandIndicatorView() {
        // Looks up the indicator by the id used in the shared item layout.
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public final void inflateExpandContent(RelativeLayout rootView) {
        inflate(getContext(), R.layout.check_order_item_goods_list, rootView);
        countText = (TextView) findViewById(R.id.check_order_goods_list_count);
    }

    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
        // orderInfo and its summary must be non-null; the arguments are passed in house name, then
        // count order, and the resource placeholders must match that order and their types.
        String text = getResources().getString(R.string.checkout_goods_list_house_count,
                orderInfo.summary.houseName, orderInfo.goodsCount);
        countText.setText(text);
    }

    @Override
    public void onClick(View v) {

    }
}
