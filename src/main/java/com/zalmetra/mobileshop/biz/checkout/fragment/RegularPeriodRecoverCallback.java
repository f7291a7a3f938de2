/*
 * Reloads the owning RegularOrderFragment's regular orders once the request it answers succeeds.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import androidx.fragment.app.FragmentActivity;

import app.net.callback.RequestCallback2;

/**
 * On success, reloads the regular orders through loadRegularOrder.
 */
public final class RegularPeriodRecoverCallback extends RequestCallback2<Boolean> {
    final RegularOrderFragment fragment;

    RegularPeriodRecoverCallback(RegularOrderFragment regularOrderFragment, FragmentActivity activity) {
        super(activity);
        this.fragment = regularOrderFragment;
    }

    @Override
    public void onSuccess(String str, boolean z, Boolean obj) {
        obj.booleanValue();
        // The reload runs on every success, whether the returned Boolean is true or false.
        RegularOrderFragment.loadRegularOrder(this.fragment);
    }
}
