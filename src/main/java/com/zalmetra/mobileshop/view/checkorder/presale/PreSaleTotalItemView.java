/*
 * Shows the amount to pay for a pre-sale order. inflateExpandContent inflates the total layout,
 * and bindData fills its total and tax text views from the order's price info.
 * PreSaleCheckOrderView calls bindData through updatePayment.
 */
package com.zalmetra.mobileshop.view.checkorder.presale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.view.checkorder.PopCheckOrderItemView;

/**
 * 付款金额
 */
public class PreSaleTotalItemView extends PopCheckOrderItemView {

    public PreSaleTotalItemView(Context context) {
        super(context);
    }

    public PreSaleTotalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the text views up on each call, so the layout must be inflated first, and o and its
     * priceInfo must be non-null. The total goes through addYenSign, while the tax uses
     * addYenSignNullable and is placed into the pre_sale_checkout_tax_price format string.
     */
    @Override
    public final void bindData(OrderInfo o, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
        ((TextView) findViewById(R.id.check_order_total_content)).setText(MoneyFormatUtils.addYenSign(o.priceInfo.totalPrice));
        ((TextView) findViewById(R.id.check_order_total_tax)).setText(getContext().getString(R.string.pre_sale_checkout_tax_price, MoneyFormatUtils.addYenSignNullable(o.priceInfo.taxPrice)));
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return null;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout container) {
        inflate(this.getContext(), R.layout.check_order_item_pre_sale_total, container);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return false;
    }
}
