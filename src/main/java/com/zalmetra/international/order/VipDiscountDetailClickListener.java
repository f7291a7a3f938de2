/*
 * Opens the VIP discount detail dialog for the checkout's goods list and selected discount bonus,
 * then records a tracking event for it.
 */
package com.zalmetra.international.order;

import android.view.View;

import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.checkout.fragment.OrderVipDisDetailDialogFragment;

import java.util.HashMap;

class VipDiscountDetailClickListener implements View.OnClickListener {
    final DmnCheckOutActivity activity;

    VipDiscountDetailClickListener(DmnCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty goods list opens nothing and tracks nothing; checkOutInfo is read without a
        // null check, so it must be set before this click.
        if (activity.checkOutInfo.goodsList.size() > 0) {
            OrderVipDisDetailDialogFragment.newInstance(activity.checkOutInfo.goodsList, activity.selectedDiscountBonus).show(activity.getSupportFragmentManager(), OrderVipDisDetailDialogFragment.class.getName());
            HashMap<String, String> pageParams = new HashMap<>();
            // The event is logged under fullscreen_checkout with an mt parameter built from page
            // code 3.
            pageParams.put("mt", com.bumptech.glide.EnumValueUtils.pageMtCode(3));
            Analysis.trackEvent("fullscreen_checkout", pageParams);
        }
    }
}
