/*
 * Click listener that opens the action link of the shipment entry currently shown in a
 * ShipInfoSlideView.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget;

import android.view.View;

import app.click.SchemeRouter;

class ShipInfoClickListener implements View.OnClickListener {
    final ShipInfoSlideView owner;

    ShipInfoClickListener(ShipInfoSlideView shipInfoSlideView) {
        this.owner = shipInfoSlideView;
    }

    @Override
    public void onClick(View view) {
        // Nothing opens while itemCount is zero.
        if (this.owner.itemCount == 0) {
            return;
        }
        // currentIndex points into owner.items and names the entry on the visible card.
        String str = this.owner.items.get(this.owner.currentIndex).action;
        SchemeRouter.openLink(this.owner.getContext(), str);
    }
}
