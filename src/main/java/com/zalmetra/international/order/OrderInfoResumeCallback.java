/*
 * Reloads the order-info fragment's current order once a resume request succeeds.
 */
package com.zalmetra.international.order;

import androidx.annotation.Nullable;

import app.net.callback.RequestCallback2;

class OrderInfoResumeCallback extends RequestCallback2 {
    final DmnOrderInfoFragment fragment;

    OrderInfoResumeCallback(DmnOrderInfoFragment fragment, Object cbTag) {
        super(cbTag);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String action, boolean isOk, Object extra) {
        Boolean isResumePayOk = (Boolean) extra;
        // The reload uses the fragment's own orderId, so it refreshes the order already on screen.
        fragment.loadOrder(fragment.orderId);
    }
}
