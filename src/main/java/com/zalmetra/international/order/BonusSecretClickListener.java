/*
 * Opens the bonus-secret order-total dialog when the total view is clicked, handing it the
 * checkout activity's current checkout info, selected discount bonus, a membership flag, pay
 * source and attach info.
 */
package com.zalmetra.international.order;

import com.zalmetra.international.order.view.DmnCheckOrderTotalView;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderOnBonusSecretDialogFragment;

class BonusSecretClickListener implements DmnCheckOrderTotalView.CheckOrderTotalViewListener {
    final DmnCheckOutActivity activity;

    BonusSecretClickListener(DmnCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTotalClick() {
        // A click while checkOutInfo is still null is ignored, so no dialog opens without checkout
        // data.
        if (activity.checkOutInfo == null) {
            return;
        }
        // The membership flag is true whenever getMembershipId returns non-null; the dialog class
        // name doubles as the fragment tag.
        CheckOrderOnBonusSecretDialogFragment.newInstance(activity.checkOutInfo, activity.selectedDiscountBonus, activity.getMembershipId() != null, activity.paySrc, activity.attachInfo).show(activity.getSupportFragmentManager(), CheckOrderOnBonusSecretDialogFragment.class.getName());
    }
}
