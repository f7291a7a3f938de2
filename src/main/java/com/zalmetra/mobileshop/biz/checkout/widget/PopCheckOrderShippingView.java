/*
 * Checkout row that shows the shipping fee, a free-shipping tip tag and the parcel weight, all
 * taken from the order total. inflateContent looks up the three text views into fields, so
 * bindData needs it to have run first. bindData restyles the price on every call. A free-shipping
 * order gets a struck-through light grey fee. Any other order gets a plain dark fee.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.checkout.CheckoutData;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import app.security.TextSpans;

/**
 *  邮费视图
 */
public class PopCheckOrderShippingView extends PopCheckOrderItemView implements View.OnClickListener {
    private TextView priceView;
    private TextView tagView;
    private TextView weightView;

    public PopCheckOrderShippingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return findViewById(R.id.check_order_indicator);
    }

    @Override
    public void inflateContent(RelativeLayout container) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_shipping, container);
        priceView = findViewById(R.id.check_order_shipping_price);
        weightView = findViewById(R.id.check_order_shipping_weight);
        tagView = findViewById(R.id.check_order_shipping_tag);
    }

    @Override
    public boolean showsIndicator() {
        return true;
    }

    @Override
    public void bindData(CheckoutData checkoutData, Address address, Bonus bonus, Payment payment, HbFqCell hBcell, CouponSecret secret) {
        // The fee is shown as plain text, so any span styling in the source value is dropped here.
        priceView.setText(TextSpans.toPlainText(checkoutData.orderTotal.shippingFee));

        String shippingTag = checkoutData.orderTotal.postFreeTips;
        // An empty tip hides the tag entirely; the text is still written so the tag holds the
        // current value either way.
        if (!TextUtils.isEmpty(shippingTag)) {
            this.tagView.setVisibility(View.VISIBLE);
            tagView.setText(shippingTag);
        } else {
            this.tagView.setVisibility(View.GONE);
            tagView.setText(shippingTag);
        }

        // setFlags replaces the whole flag set, so each branch fully decides between
        // strike-through and no strike-through regardless of the previous bind.
        if (checkoutData.orderTotal.isPostFree) {
            this.priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayLight));
            this.priceView.getPaint().setAntiAlias(true);
            this.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            this.priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            this.priceView.getPaint().setAntiAlias(true);
            this.priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            float dis = checkoutData.orderTotal.postFreeDiffPrice;
            // Only a remaining difference above 0 and up to 20 sets the red background; for
            // example 20 turns it red, while 0 or 20.5 leave the tag's background unchanged by
            // this method.
            if (dis > 0 && dis <= 20) {
                this.tagView.setBackgroundResource(R.drawable.bg_tag_red);
            }
        }

        int weight = checkoutData.orderTotal.shippingWeight;
        String weightStr;
        // Weights of 1000 or more are divided as floats, so 1500 gives "1.5kg" and 1000 gives
        // "1.0kg"; smaller values keep the unit, so 999 gives "999g".
        if (weight >= 1000) {
            weightStr = weight / 1000.0f + "kg";
        } else {
            weightStr = weight + "g";
        }
        weightView.setText(getResources().getString(R.string.checkout_shipping_weight, weightStr));
    }

    @Override
    public void onClick(View v) {

    }
}
