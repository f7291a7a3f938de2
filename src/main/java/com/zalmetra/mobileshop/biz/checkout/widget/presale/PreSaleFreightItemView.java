/*
 * Checkout row showing the pre-sale shipping fee and its free-shipping tip. inflateContent adds
 * the layout to the container, and bindData later fills two text views found in that layout, so
 * bindData needs inflation to have happened first. It reports false for showsIndicator and returns
 * no expand indicator view.
 */
package com.zalmetra.mobileshop.biz.checkout.widget.presale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.checkout.widget.PopCheckOrderItemView;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.checkout.CheckoutData;
import app.security.FontUtils;
import app.security.TextSpans;

public class PreSaleFreightItemView extends PopCheckOrderItemView {
    public PreSaleFreightItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean showsIndicator() {
        return false;
    }

    @Override
    public void inflateContent(RelativeLayout relativeLayout) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_pre_sale_freight, relativeLayout);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return null;
    }

    @Override
    public void bindData(CheckoutData order, Address address, Bonus bonus, Payment payment, HbFqCell fqCell, CouponSecret couponSecret) {
        // The fee goes through TextSpans.formatPrice and gets the price typeface so it matches
        // other price figures, while the tip text is set as given. Both values are read from
        // order.orderTotal, which must be non-null.
        TextView sfText = findViewById(R.id.check_order_shipping_price);
        sfText.setText(TextSpans.formatPrice(order.orderTotal.shippingFee));
        sfText.setTypeface(FontUtils.getPriceTypeface(getContext()));
        ((TextView) findViewById(R.id.check_order_shipping_tag)).setText(order.orderTotal.postFreeTips);
    }
}
