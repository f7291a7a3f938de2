/*
 * Opens the VIP discount detail dialog for the checkout's VIP goods and the selected bonus, and
 * records a fullscreen_checkout analytics event.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.view.View;

import com.bumptech.glide.EnumValueUtils;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.checkout.fragment.OrderVipDisDetailDialogFragment;

import java.util.HashMap;

class VipDisDetailClickListener implements View.OnClickListener {
    final CheckOutActivity activity;

    VipDisDetailClickListener(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With an empty VIP goods list, the click neither opens the dialog nor tracks the event.
        // checkOutData and vipGoodsList must be non-null.
        if (activity.checkOutData.vipGoodsList.size() > 0) {
            OrderVipDisDetailDialogFragment.newInstance(activity.checkOutData.vipGoodsList, activity.selectedBonus).show(activity.getSupportFragmentManager(), OrderVipDisDetailDialogFragment.class.getName());
            HashMap<String, String> map = new HashMap<>();
            map.put("mt", EnumValueUtils.pageMtCode(3));
            Analysis.trackEvent("fullscreen_checkout", map);
        }
    }
}
