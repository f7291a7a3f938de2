/*
 * Shows the points row of the checkout list: an optional tips line and a checkbox whose checked
 * and enabled state come from the order total. The caller's listener is kept in a field. bindData
 * detaches it while setting the box from data and reattaches it afterwards, so data-driven updates
 * never reach the listener and only user taps do.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.checkout.CheckoutData;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.order.protocol.OrderTotal;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

public class PopCheckOrderIntegralView extends PopCheckOrderItemView {
    private TextView tipsView;
    private CheckBox switchBox;
    /**
     * Listener stored by setOnCheckChangeListener, kept so that bindData can restore it after its
     * own updates.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public PopCheckOrderIntegralView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(CheckoutData checkoutData, Address currentAddress, Bonus currentBonus, Payment currentPayment, HbFqCell cell, CouponSecret secret) {
        String scoreTips = checkoutData.orderTotal.scoreTips;
        // Empty or null tips collapse the line with GONE, so it takes no space.
        if (!TextUtils.isEmpty(scoreTips)) {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(scoreTips);
        } else {
            tipsView.setVisibility(GONE);
            tipsView.setText(scoreTips);
        }
        // Detached first so that the setChecked calls below are not reported as user choices.
        switchBox.setOnCheckedChangeListener(null);
        OrderTotal total = checkoutData.orderTotal;
        // Forced use wins, leaving the box disabled and checked. Otherwise a useScore of 0 leaves
        // it disabled and unchecked. Only in the remaining case can the user toggle it, starting
        // from isUseScore.
        if (total.isForceUseScore) {
            switchBox.setEnabled(false);
            switchBox.setChecked(true);
        } else if (total.useScore == 0) {
            switchBox.setEnabled(false);
            switchBox.setChecked(false);
        } else {
            switchBox.setEnabled(true);
            switchBox.setChecked(checkoutData.orderTotal.isUseScore);
        }
        switchBox.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void inflateContent(RelativeLayout parent) {
        LinearLayout.inflate(getContext(), R.layout.check_order_item_integral,
                parent);
        tipsView = (TextView) findViewById(R.id.check_order_integral_tips);
        switchBox = (CheckBox) findViewById(R.id.check_order_switch);
    }

    @Override
    public boolean isSwitchChecked() {
        return switchBox.isChecked();
    }

    @Override
    public ImageView getExpandIndicatorView() {
        return (ImageView) findViewById(R.id.check_order_indicator);
    }

    @Override
    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
        switchBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public boolean showsIndicator() {
        return false;
    }

}
