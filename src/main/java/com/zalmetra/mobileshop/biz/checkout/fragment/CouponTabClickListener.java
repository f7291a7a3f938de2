/*
 * Switches the bonus fragment to its valid-coupon tab. It shows the valid bonuses, scrolls to the
 * top, and makes the valid label bold and dark with its underline shown. It dims the invalid label
 * and sets the empty message for valid coupons.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

/**
 * 显示有效优惠券
 */
class CouponTabClickListener implements View.OnClickListener {

    final CheckOrderBonusFragment fragment;

    CouponTabClickListener(CheckOrderBonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each tap replaces the adapter items and restyles both tabs, so repeated taps leave the
        // same state.
        fragment.adapter.setItems(fragment.validBonuses);
        fragment.bonusListView.smoothScrollToPosition(0);
        fragment.validText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.TextColorGrayDark));
        fragment.invalidText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.TextColorGrayMiddle));
        fragment.validText.setTypeface(Typeface.DEFAULT_BOLD);
        fragment.invalidText.setTypeface(Typeface.DEFAULT);
        fragment.validLine.setVisibility(View.VISIBLE);
        fragment.invalidLine.setVisibility(View.GONE);
        fragment.emptyMsg.setText(fragment.getString(R.string.check_order_coupon_empty_valid_tip));

    }
}
