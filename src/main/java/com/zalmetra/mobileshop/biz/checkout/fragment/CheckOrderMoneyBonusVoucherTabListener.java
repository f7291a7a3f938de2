/*
 * Click handler for the valid tab of CheckOrderMoneyBonusFragment. It shows validItems in the
 * shared adapter, scrolls to the top, makes tvValid dark and bold with lineValid visible, and
 * makes tvInvalid gray and plain with lineInvalid hidden. It reverses every change that
 * CheckOrderMoneyBonusCouponTabListener makes.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

class CheckOrderMoneyBonusVoucherTabListener implements View.OnClickListener {
    final CheckOrderMoneyBonusFragment fragment;

    CheckOrderMoneyBonusVoucherTabListener(CheckOrderMoneyBonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.adapter.setItems(this.fragment.validItems);
        this.fragment.listView.smoothScrollToPosition(0);
        this.fragment.tvValid.setTextColor(ContextCompat.getColor(this.fragment.getContext(), R.color.TextColorGrayDark));
        this.fragment.tvInvalid.setTextColor(ContextCompat.getColor(this.fragment.getContext(), R.color.TextColorGrayMiddle));
        this.fragment.tvValid.setTypeface(Typeface.DEFAULT_BOLD);
        this.fragment.tvInvalid.setTypeface(Typeface.DEFAULT);
        this.fragment.lineValid.setVisibility(View.VISIBLE);
        this.fragment.lineInvalid.setVisibility(View.GONE);
        // This tab uses the voucher tip, not the coupon tip that the other tab sets. It must be
        // reset here or the invalid tab's text would remain.
        this.fragment.emptyMsg.setText(this.fragment.getString(R.string.check_order_voucher_empty_valid_tip));
    }
}
