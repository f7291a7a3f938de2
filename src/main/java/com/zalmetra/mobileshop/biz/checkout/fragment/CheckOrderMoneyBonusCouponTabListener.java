/*
 * Click handler for the invalid tab of CheckOrderMoneyBonusFragment. It swaps invalidItems into
 * the shared adapter and styles tvInvalid dark and bold with its line shown, while tvValid turns
 * gray and plain with its line gone. It mirrors CheckOrderMoneyBonusVoucherTabListener, so the two
 * must set the same views to opposite states.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

class CheckOrderMoneyBonusCouponTabListener implements View.OnClickListener {
    final CheckOrderMoneyBonusFragment fragment;

    CheckOrderMoneyBonusCouponTabListener(CheckOrderMoneyBonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.adapter.setItems(this.fragment.invalidItems);
        this.fragment.listView.smoothScrollToPosition(0);
        this.fragment.tvValid.setTextColor(ContextCompat.getColor(this.fragment.getContext(), R.color.TextColorGrayMiddle));
        this.fragment.tvValid.setTypeface(Typeface.DEFAULT);
        this.fragment.tvInvalid.setTextColor(ContextCompat.getColor(this.fragment.getContext(), R.color.TextColorGrayDark));
        this.fragment.tvInvalid.setTypeface(Typeface.DEFAULT_BOLD);
        this.fragment.lineValid.setVisibility(View.GONE);
        this.fragment.lineInvalid.setVisibility(View.VISIBLE);
        // The empty-state tip is per tab and is rewritten on every switch, so the other tab's tip
        // never stays behind.
        this.fragment.emptyMsg.setText(this.fragment.getString(R.string.check_order_coupon_empty_invalid_tip));
    }
}
