/*
 * Checkout row for the pre-sale order total and its tax line. After inflateContent adds the
 * layout, bindData writes the pay amount in the bold price typeface and gives the prefix view the
 * regular price typeface. It then chooses the tax wording by whether the tax value is numeric. It
 * reports false for showsIndicator and returns no expand indicator view.
 */
package com.zalmetra.mobileshop.biz.checkout.widget.presale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import text.StringUtils;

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

public class PreSaleTotalItemView extends PopCheckOrderItemView {
    public PreSaleTotalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean showsIndicator() {
        return false;
    }

    @Override
    public void inflateContent(RelativeLayout relativeLayout) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_pre_sale_total, relativeLayout);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return null;
    }

    @Override
    public void bindData(CheckoutData data, Address address, Bonus bonus, Payment payment, HbFqCell hbFqCell, CouponSecret couponSecret) {
        TextView priceText = findViewById(R.id.check_order_total_content);
        // payAmount is shown as received, without TextSpans.formatPrice, unlike the numeric tax
        // figure below.
        priceText.setText(data.orderTotal.payAmount);
        priceText.setTypeface(FontUtils.getBoldPriceTypeface(getContext()));
        ((TextView) findViewById(R.id.price_prefix)).setTypeface(FontUtils.getPriceTypeface(getContext()));
        TextView taxPriceText = findViewById(R.id.check_order_total_tax);
        // A numeric tax such as "12.5" is formatted as a price and placed in the
        // pre_sale_checkout_tax_price string. Any other value is dropped unformatted into
        // common_with_brace.
        if (StringUtils.isNumeric(data.orderTotal.actualTaxPrice)) {
            taxPriceText.setText(getContext().getString(R.string.pre_sale_checkout_tax_price, new Object[]{TextSpans.formatPrice(data.orderTotal.actualTaxPrice)}));
        } else {
            taxPriceText.setText(getContext().getString(R.string.common_with_brace, new Object[]{data.orderTotal.actualTaxPrice}));
        }
    }
}
