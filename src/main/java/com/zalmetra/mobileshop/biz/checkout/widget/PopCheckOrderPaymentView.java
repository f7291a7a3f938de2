/*
 * Shows the chosen payment method row of the checkout list: an icon and a name, with an instalment
 * count appended when an HbFqCell is given. bindData reads the payment and its payLogo without
 * null checks, after the base constructor has called inflateContent to find both views.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.checkout.CheckoutData;
import app.util.ApkChannelUtil;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

public class PopCheckOrderPaymentView extends PopCheckOrderItemView implements View.OnClickListener {
    private ImageView iconView;
    private TextView nameView;

    public PopCheckOrderPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent(final RelativeLayout parent) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_payment,
                parent);
        iconView = (ImageView) findViewById(R.id.check_order_payment_icon);
        nameView = (TextView) findViewById(R.id.check_order_payment_name);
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
    public void bindData(CheckoutData checkoutData, Address currentAddress, Bonus currentBonus, Payment payment, HbFqCell cell, CouponSecret secret) {
        // fall back to a local icon when no logo is given
        if (TextUtils.isEmpty(payment.payLogo.url)) {
            // The checks run in order, so an id matched by an earlier test never reaches a later
            // one. "1" and "8" share one icon. An id that matches no test keeps whatever icon a
            // previous bind set.
            if ("1".equals(payment.payId)) {
                iconView.setImageResource(R.drawable.ic_pay_alipay);
            } else if (ApkChannelUtil.isGroupTwo(payment.payId)) {
                iconView.setImageResource(R.drawable.ic_pay_weixin);
            } else if ("8".equals(payment.payId)) {
                iconView.setImageResource(R.drawable.ic_pay_alipay);
            } else if (ApkChannelUtil.isGroupOne(payment.payId) || "29".equals(payment.payId)) {
                iconView.setImageResource(R.drawable.ic_pay_hb);
            }
        } else {
            iconView.setImageURI(Uri.parse(payment.payLogo.url));
        }
        // With a cell, the instalment count is appended in parentheses. A serviceCharge of "0"
        // selects the first template, so name P with fqNum 3 becomes "P(3期免息)"; any other charge
        // gives "P(3期)".
        StringBuilder name = new StringBuilder(payment.payName);
        if (cell != null) {
            if (cell.serviceCharge.equals("0")) {
                name.append("(");
                name.append(cell.fqNum);
                name.append("期免息)");
            } else {
                name.append("(");
                name.append(cell.fqNum);
                name.append("期)");
            }
        }
        nameView.setText(name.toString());
    }

    @Override
    public void onClick(View v) {
    }
}
