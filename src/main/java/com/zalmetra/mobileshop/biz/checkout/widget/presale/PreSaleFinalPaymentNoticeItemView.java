/*
 * Checkout row for the pre-sale final-payment notice. It inflates a fixed layout into the
 * container the base class supplies and binds no order data, so what it shows comes only from that
 * layout. It reports false for showsIndicator and returns no expand indicator view.
 */
package com.zalmetra.mobileshop.biz.checkout.widget.presale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.checkout.widget.PopCheckOrderItemView;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.checkout.CheckoutData;

public class PreSaleFinalPaymentNoticeItemView extends PopCheckOrderItemView {
    public PreSaleFinalPaymentNoticeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean showsIndicator() {
        return false;
    }

    @Override
    public void inflateContent(RelativeLayout relativeLayout) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_pre_sale_final_payment_notice, relativeLayout);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return null;
    }

    @Override
    public void bindData(CheckoutData data, Address address, Bonus bonus, Payment payment, HbFqCell hbFqCell, CouponSecret couponSecret) {
    }
}
