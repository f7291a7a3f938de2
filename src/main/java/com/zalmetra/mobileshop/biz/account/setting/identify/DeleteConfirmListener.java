/*
 * Runs the delete after the user confirms the dialog opened by IdentifyAdapter.onDeleteClick. On
 * confirm it stores the item's identifyType as the list activity's selectedIdentifyId and asks its
 * presenter to delete that id, with refreshCallback reloading the list. Cancel does nothing.
 */
package com.zalmetra.mobileshop.biz.account.setting.identify;

import com.zalmetra.mobileshop.biz.account.protocol.Identify;

import app.popup.DialogFactory;

class DeleteConfirmListener implements DialogFactory.ConfirmCancelListener {
    final IdentifyListActivity.IdentifyAdapterCallback adapterCallback;
    final Identify identify;

    DeleteConfirmListener(IdentifyListActivity.IdentifyAdapterCallback identifyAdapterCallback, Identify identity) {
        this.adapterCallback = identifyAdapterCallback;
        this.identify = identity;
    }

    @Override
    public void onConfirm() {
        this.adapterCallback.outer.selectedIdentifyId = identify.identifyType;
        this.adapterCallback.outer.presenter.deleteIdentityInfo(this.adapterCallback.outer.selectedIdentifyId, this.adapterCallback.outer.refreshCallback);
    }

    @Override
    public void onCancel() {
    }
}
