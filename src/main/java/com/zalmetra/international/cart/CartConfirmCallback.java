/*
 * Confirm-dialog listener that, on confirm, asks the fragment's presenter to delete the captured
 * goods list with the fragment's refresh callback; cancelling does nothing.
 */
package com.zalmetra.international.cart;

import java.util.ArrayList;

import app.popup.DialogFactory;

class CartConfirmCallback implements DialogFactory.ConfirmCancelListener {
    final DmnCartFragment fragment;
    final ArrayList goodsList;

    CartConfirmCallback(DmnCartFragment fragment, ArrayList goodsList) {
        this.fragment = fragment;
        this.goodsList = goodsList;
    }

    @Override
    public void onConfirm() {
        this.fragment.cartPresenter.deleteCartGoods(this.goodsList, false, this.fragment.refreshCallback);
    }

    @Override
    public void onCancel() {
    }
}
