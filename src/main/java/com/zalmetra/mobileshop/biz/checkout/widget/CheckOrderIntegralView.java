/*
 * Checkout row for using score with a checkbox. bindOrder reads the order total and gives the row
 * one of three looks: score in use, score available but unused, or no score. Separately, it sets
 * whether the checkbox is enabled and checked. Callers read the checkbox back through isChecked.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.checkout.CheckoutData;
import app.security.FontUtils;

import com.zalmetra.component.ui.view.CheckImage;
import com.zalmetra.mobileshop.R;

import text.StringUtils;

public class CheckOrderIntegralView extends FrameLayout {
    private TextView descText;
    private TextView priceText;
    private CheckImage checkImage;

    public CheckOrderIntegralView(Context context) {
        super(context);
        this.initView();
    }

    public CheckOrderIntegralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        inflate(this.getContext(), R.layout.check_order_total_with_checkbox_item, this);
        ((TextView) this.findViewById(R.id.group_title)).setText("积分");
        this.descText = (TextView) this.findViewById(R.id.group_desc);
        this.priceText = (TextView) this.findViewById(R.id.group_price);
        // Both texts take the prefix typeface once at creation, and bindOrder changes only their
        // colour, size and background.
        this.priceText.setTypeface(FontUtils.getPrefixTypeface(this.getContext()));
        this.descText.setTypeface(FontUtils.getPrefixTypeface(this.getContext()));
        this.checkImage = (CheckImage) this.findViewById(R.id.group_check);
    }

    public void bindOrder(CheckoutData order) {
        String scoreTips = order.orderTotal.scoreTips;
        // The tip is shown when scoreTips is non-empty, or in the in-use branch where its text
        // becomes the cash string.
        if (order.orderTotal.isUseScore || !StringUtils.isEmpty(scoreTips)) {
            this.descText.setVisibility(View.VISIBLE);
        } else {
            this.descText.setVisibility(View.GONE);
        }
        this.checkImage.setVisibility(View.VISIBLE);
        // In use: descText shows useScore through check_order_integral_cash in a 10sp box with an
        // outline background, and priceText shows scoreCouponCash in peach red.
        if (order.orderTotal.isUseScore) {
            this.descText.setText(this.getContext().getString(R.string.check_order_integral_cash, order.orderTotal.useScore));
            this.descText.setBackgroundResource(R.drawable.bg_stroke_191919_1px);
            this.descText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.TextColorGrayDark));
            this.priceText.setVisibility(View.VISIBLE);
            this.descText.setTextSize(10.0f);
            this.priceText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.TextColorPeachRed));
            this.priceText.setText(this.getContext().getString(R.string.check_order_bonus_select_price, order.orderTotal.scoreCouponCash));
        } else {
            this.descText.setText(scoreTips);
            // Not in use but useScore is above zero: descText shows scoreTips in white on black,
            // and the price shows the "0" amount in dark gray.
            if (order.orderTotal.useScore > 0) {
                this.descText.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.BgColorBlack));
                this.descText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.TextColorWhite));
                this.descText.setTextSize(10.0f);
                this.priceText.setText(this.getContext().getString(R.string.check_order_bonus_select_price, "0"));
                this.priceText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.TextColorGrayDark));
                this.priceText.setVisibility(View.VISIBLE);
            } else {
                // useScore is zero or below: scoreTips appear as plain 13sp light gray text, and
                // both the price and the checkbox are hidden.
                this.descText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.TextColorGrayLight));
                this.descText.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.transparent));
                this.descText.setTextSize(13.0f);
                this.priceText.setVisibility(View.GONE);
                this.checkImage.setVisibility(View.GONE);
            }
        }
        // Checkbox state is set apart from the look above. Forced use wins and locks it checked,
        // useScore 0 locks it unchecked, and otherwise it is enabled and mirrors isUseScore. For
        // example, useScore 0 with isForceUseScore true gives a disabled, checked box.
        if (order.orderTotal.isForceUseScore) {
            this.checkImage.setEnabled(false);
            this.checkImage.setChecked(true);
        } else if (order.orderTotal.useScore == 0) {
            this.checkImage.setEnabled(false);
            this.checkImage.setChecked(false);
        } else {
            this.checkImage.setEnabled(true);
            this.checkImage.setChecked(order.orderTotal.isUseScore);
        }
    }

    /**
     * Reads the checkbox state directly, so the result only reflects the order after bindOrder has
     * run.
     */
    public boolean isChecked() {
        return this.checkImage.isChecked();
    }
}
