/*
 * Click handler for the order total view, chosen by mode. Modes 0 and 1 both open the same rule
 * page in the shop web activity. Mode 2 runs the owner's shipping-fee action. Every other value
 * runs its daigou-service action.
 */
package com.zalmetra.mobileshop.biz.checkout.widget;

import android.view.View;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;

public final class TotalViewClickListener implements View.OnClickListener {
    public final int mode;
    public final CheckOrderTotalView owner;

    public TotalViewClickListener(CheckOrderTotalView view, int i) {
        mode = i;
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // The owner's context is used to start the web activity.
            case 0:
                ShoppingWebActivity.start2(owner.getContext(), "https://m.shop.example/rule/daigou", false);
                return;
            case 1:
                ShoppingWebActivity.start2(owner.getContext(), "https://m.shop.example/rule/daigou", false);
                return;
            case 2:
                CheckOrderTotalView.onShippingFeeClick(owner, view);
                return;
            default:
                CheckOrderTotalView.onDaigouServiceClick(owner, view);
        }
    }
}
