/*
 * Links CheckOrderPassinglyBuyView to CheckOutActivity. A buy click loads the gift goods, and
 * toggling the checkbox stores hasGift and refreshes the checkout.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.checkout.widget.CheckOrderPassinglyBuyView;

class PassinglyBuyListener implements CheckOrderPassinglyBuyView.OnPassinglyBuyChangedListener {
    final CheckOutActivity activity;

    PassinglyBuyListener(CheckOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBuyClick() {
        activity.loadGiftGoods(true);
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        // hasGift is set before the refresh so the refreshed request carries the new value.
        activity.hasGift = isChecked;
        CheckOutActivity.refreshCheckOut(activity, true);
    }
}
