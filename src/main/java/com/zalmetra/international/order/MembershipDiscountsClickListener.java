package com.zalmetra.international.order;

import android.view.View;

/**
 * Tapping the membership discount turns it on or off ("2" selected, "1" offered but not taken)
 * and asks checkout again with the membership coupon.
 */
class MembershipDiscountsClickListener implements View.OnClickListener {
    final DmnCheckOutActivity activity;

    MembershipDiscountsClickListener(DmnCheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only an offered membership discount (type set by the last refresh) can be switched.
        if (activity.membershipType == null) {
            return;
        }
        activity.membershipType = "2".equals(activity.membershipType) ? "1" : "2";
        activity.requestCheckOut(true, false, false, true);
    }
}
