/*
 * Shows a fixed notice row about the final payment in the pre-sale checkout. inflateExpandContent
 * places the notice layout into the given container and bindData ignores all order data. A false
 * hasExpandIndicator and a null indicator view mark the row as not expandable.
 */
package com.zalmetra.mobileshop.view.checkorder.presale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.view.checkorder.PopCheckOrderItemView;

public class PreSaleFinalPaymentNoticeItemView extends PopCheckOrderItemView {
    public PreSaleFinalPaymentNoticeItemView(Context context) {
        super(context);
    }

    public PreSaleFinalPaymentNoticeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, so the row's text comes only from the inflated layout and never changes with
     * the order.
     */
    @Override
    public final void bindData(OrderInfo orderInfo, Address address, Bonus bonus, Payment payment, CouponSecret couponSecret) {
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return null;
    }

    @Override
    public final void inflateExpandContent(RelativeLayout container) {
        inflate(getContext(), R.layout.check_order_item_pre_sale_final_payment_notice, container);
    }

    @Override
    public final boolean hasExpandIndicator() {
        return false;
    }
}
