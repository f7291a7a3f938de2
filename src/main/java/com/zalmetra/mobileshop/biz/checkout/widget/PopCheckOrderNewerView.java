/*
 * Shows the new-customer discount row of the checkout list without an expand indicator.
 * getExpandIndicatorView returns null, so the base constructor skips indicator setup, and collapse
 * and expand do nothing.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.checkout.CheckoutData;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import text.StringUtils;

import java.util.Locale;

public class PopCheckOrderNewerView extends PopCheckOrderItemView implements View.OnClickListener {
    private TextView titleView;

    public PopCheckOrderNewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(CheckoutData checkoutData, Address currentAddress, Bonus currentBonus, Payment currentPayment, HbFqCell cell, CouponSecret secret) {
        // The amount is formatted into a fixed template before its presence is checked. The whole
        // row is then hidden with GONE when StringUtils.hasValue rejects virginDiscount, so the
        // formatted text is visible only when a value exists.
        String value = String.format(Locale.CHINA, "已减%s元", checkoutData.orderTotal.virginDiscount);
        titleView.setText(value);
        setVisibility(StringUtils.hasValue(checkoutData.orderTotal.virginDiscount) ? VISIBLE : GONE);
    }

    @Override
    public void inflateContent(RelativeLayout parent) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_newer,
                parent);
        titleView = (TextView) findViewById(R.id.check_order_newer_title);
    }

    @Override
    public boolean showsIndicator() {
        return false;
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }
}
