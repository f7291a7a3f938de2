/*
 * Checkout row for the money-bonus group. bindBonus shows either a hint about how many bonuses are
 * available or the selected amount, never both.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.checkout.CheckoutData;
import app.security.FontUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

public class CheckOrderMoneyBonusView extends FrameLayout {
    private TextView descText;
    private TextView priceText;

    public CheckOrderMoneyBonusView(Context context) {
        super(context);
        this.initView();
    }

    public CheckOrderMoneyBonusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private void initView() {
        inflate(this.getContext(), R.layout.check_order_total_with_arrow_item, this);
        ((TextView) this.findViewById(R.id.group_title)).setText(R.string.checkout_coupon_group_money_bonus_title);
        this.descText = (TextView) this.findViewById(R.id.group_desc);
        this.priceText = (TextView) this.findViewById(R.id.group_price);
    }

    public void bindBonus(CheckoutData order, Bonus bonus, int size) {
        // With no bonus chosen, only descText shows. A size of 0 gives the gray no-use text. Any
        // other size, for example 3, is formatted into check_order_bonus_unselect and parsed as
        // HTML.
        if (bonus == null) {
            this.descText.setVisibility(View.VISIBLE);
            this.priceText.setVisibility(View.GONE);
            if (size == 0) {
                this.descText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.TextColorGrayLight));
                this.descText.setText(R.string.check_order_bonus_no_use);
            } else {
                final Spanned text = Html.fromHtml(this.getResources().getString(R.string.check_order_bonus_unselect, new Object[]{size}));
                this.descText.setText((CharSequence) text);
                this.descText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.TextColorGrayDark));
            }
        } else {
            // With a bonus chosen, only priceText shows. Its amount comes from
            // order.orderTotal.voucherInfo.price, not from the bonus object, so voucherInfo must
            // be non-null in this case.
            this.descText.setVisibility(View.GONE);
            this.priceText.setVisibility(View.VISIBLE);
            // The price typeface is set only in this branch, and it is set again on each bind that
            // has a bonus.
            this.priceText.setTypeface(FontUtils.getPrefixTypeface(this.getContext()));
            this.priceText.setText(this.getResources().getString(R.string.check_order_bonus_select_price, new Object[]{order.orderTotal.voucherInfo.price}));
        }
    }
}
