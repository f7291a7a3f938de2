/*
 * Shows the coupon row of the checkout list. Its title text and color depend on three things:
 * whether a coupon or a coupon code is selected, whether the order total carries coupon tips, and
 * how many coupons are available. The base constructor calls inflateContent to find the title
 * view, and bindData then fills it from the checkout data.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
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

public class PopCheckOrderBonusView extends PopCheckOrderItemView implements View.OnClickListener {
    private TextView titleView;

    public PopCheckOrderBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(CheckoutData checkoutData, Address currentAddress, Bonus currentBonus, Payment currentPayment, HbFqCell cell, CouponSecret secret) {
        // Counts the coupons flagged available; allCoupons is iterated directly, so it must not be
        // null.
        int availableCount = 0;
        for (Bonus bonus : checkoutData.allCoupons) {
            if (bonus.available) {
                availableCount++;
            }
        }
        // Any selection, either a coupon or a coupon code, shows the order's coupon tips in dark
        // gray. Without a selection, non-empty tips are shown in red instead.
        if (currentBonus != null || secret != null) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            titleView.setText(checkoutData.orderTotal.orderCouponTips);
        } else if (!TextUtils.isEmpty(checkoutData.orderTotal.orderCouponTips)) {
            titleView.setText(checkoutData.orderTotal.orderCouponTips);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorRed));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            // With no selection and no tips, the count chooses the message. Zero uses a plain
            // string. Otherwise the count is formatted into a string that is parsed as HTML, so
            // for 3 available coupons the resource receives 3 and its markup is rendered.
            if (availableCount == 0) {
                titleView.setText(R.string.check_order_bonus_unselect_zero);
            } else {
                String bonusCount = getResources().getString(R.string.check_order_bonus_unselect, availableCount);
                Spanned result = Html.fromHtml(bonusCount);
                titleView.setText(result);
            }
        }
    }

    @Override
    public void inflateContent(RelativeLayout parent) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_bonus, parent);
        titleView = (TextView) findViewById(R.id.check_order_bonus_title);
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public boolean showsIndicator() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }
}
