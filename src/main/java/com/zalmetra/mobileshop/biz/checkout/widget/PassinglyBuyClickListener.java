/*
 * Shared click handler for the passingly-buy view, chosen by mode. Mode 0 toggles the check box.
 * Every other value runs the buy-button action. Both actions go through static methods on the
 * owner, which receive the clicked view.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.view.View;

public final class PassinglyBuyClickListener implements View.OnClickListener {
    public final int mode;
    public final CheckOrderPassinglyBuyView owner;

    public PassinglyBuyClickListener(CheckOrderPassinglyBuyView view, int i) {
        mode = i;
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                CheckOrderPassinglyBuyView.onToggleCheckBox(owner, view);
                return;
            default:
                CheckOrderPassinglyBuyView.onBuyButtonClick(owner, view);
        }
    }
}
