/*
 * Click handler for the invalid tab of CheckOrderBonusFragment. It puts the fragment's
 * invalidBonuses into the shared adapter and restyles both tab headers and indicator lines so that
 * this tab is marked as selected. It reaches straight into the fragment's package-private fields,
 * so those views and lists must be set before any click.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

class CheckOrderBonusCouponTabListener implements View.OnClickListener {
    final CheckOrderBonusFragment fragment;

    CheckOrderBonusCouponTabListener(CheckOrderBonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.adapter.setItems(this.fragment.invalidBonuses);
        // Scrolling back to position 0 keeps the new list from opening at the scroll offset the
        // other list had.
        this.fragment.bonusListView.smoothScrollToPosition(0);
        this.fragment.validText.setTextColor(ContextCompat.getColor(this.fragment.getContext(), R.color.TextColorGrayMiddle));
        this.fragment.validText.setTypeface(Typeface.DEFAULT);
        this.fragment.invalidText.setTextColor(ContextCompat.getColor(this.fragment.getContext(), R.color.TextColorGrayDark));
        this.fragment.invalidText.setTypeface(Typeface.DEFAULT_BOLD);
        this.fragment.validLine.setVisibility(View.GONE);
        this.fragment.invalidLine.setVisibility(View.VISIBLE);
        this.fragment.emptyMsg.setText(this.fragment.getString(R.string.check_order_coupon_empty_invalid_tip));
    }
}
