/*
 * Answers the delete confirmation for one address. Confirming sends the delete through the list
 * activity's presenter, and its loadCallback then reloads the list; cancelling does nothing.
 */
package com.zalmetra.mobileshop.biz.address.addresslist;

import com.zalmetra.mobileshop.biz.address.protocol.Address;

import app.popup.DialogFactory;

class DeleteAddressCallback implements DialogFactory.ConfirmCancelListener {
    final AddressListActivity.AddressItemListener itemListener;
    final Address address;

    DeleteAddressCallback(AddressListActivity.AddressItemListener itemListener , Address address) {
        this.itemListener = itemListener;
        this.address = address;
    }

    @Override
    public void onConfirm() {
        // Reaches the activity through the item listener's activity field, since this class holds
        // only the listener.
        itemListener.activity.addressPresenter.deleteAddress(address.addressId, itemListener.activity.loadCallback);//删除地址信息
    }

    @Override
    public void onCancel() {
        
    }

}
