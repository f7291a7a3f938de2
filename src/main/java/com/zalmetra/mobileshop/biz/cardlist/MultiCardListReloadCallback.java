/*
 * Dialog listener for a MultiCardListFragment: confirming calls
 * MultiCardListFragment.refreshUserData(fragment, true), and cancelling does nothing.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import app.popup.DialogFactory;

public final class MultiCardListReloadCallback implements DialogFactory.ConfirmCancelListener {
    final MultiCardListFragment fragment;

    MultiCardListReloadCallback(MultiCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        MultiCardListFragment.refreshUserData(fragment, true);
    }

    @Override
    public void onCancel() {

    }
}
