/*
 * Routes events from the checkout total view into CheckOutActivity, reading and writing its fields
 * directly. Showing the total opens the bonus dialog and hiding it opens the voucher dialog.
 * Toggling expansion rewrites deliveryType and payMode before deciding whether to refresh the
 * checkout.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderOnBonusSecretDialogFragment;
import com.zalmetra.mobileshop.biz.checkout.fragment.CheckOrderVoucherDialogFragment;
import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderTotalView;

class CheckOrderTotalListener implements CheckOrderTotalView.CheckOrderTotalListener {
    final CheckOutActivity activity;

    CheckOrderTotalListener(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTotalShown() {
        // The dialog is built from checkOutData, so the event is ignored while it is null. The
        // third argument is true only when a VIP card id exists.
        if (activity.checkOutData == null) return;
        CheckOrderOnBonusSecretDialogFragment.newInstance(activity.checkOutData, activity.selectedBonus, activity.getVipCardId() != null, activity.paySrc, activity.attachInfo)
                .show(activity.getSupportFragmentManager(), CheckOrderOnBonusSecretDialogFragment.class.getName());
    }

    @Override
    public void onTotalHidden() {
        if (activity.checkOutData == null) return;
        CheckOrderVoucherDialogFragment.newInstance(activity.checkOutData, activity.selectedVipBonus, activity.paySrc, activity.attachInfo)
                .show(activity.getSupportFragmentManager(), CheckOrderVoucherDialogFragment.class.getName());
    }

    @Override
    public void onExpandChanged(boolean expand) {
        // Expanded maps to deliveryType 1 and collapsed to 0. Collapsing resets payMode to 0,
        // while expanding restores the order's score amount (orderTotal.useScore).
        activity.deliveryType = expand ? 1 : 0;
        if (expand) {
            if (activity.checkOutData != null && activity.checkOutData.orderTotal != null) {
                // If checkOutData or its orderTotal is null, expanding leaves payMode at its
                // previous value.
                activity.payMode = activity.checkOutData.orderTotal.useScore;
            }
        } else {
            activity.payMode = 0;
        }

        // With an alcohol check pending, an expand only clears the flag and skips the refresh, and
        // the next expand refreshes normally. A collapse always refreshes and leaves the flag as
        // it is.
        if (activity.needAlcoholCheck && expand) {
            activity.needAlcoholCheck = false;
        } else {
            CheckOutActivity.refreshCheckOut(activity, true);
        }
    }
}
