/*
 * Receives the result of an address-list request for SelectAddressActivity. A successful result is
 * cast to a list of addresses and handed to the activity for display. An error switches the
 * activity to view state 1, which is its network-error state with a retry button.
 */
package com.zalmetra.mobileshop.biz.checkout;

import com.zalmetra.mobileshop.biz.address.protocol.Address;

import app.net.callback.TaskCallback;
import notice.RequestError;

import java.util.List;

class AddressListCallback implements TaskCallback {

    final SelectAddressActivity activity;

    AddressListCallback(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String s, boolean b, Object o) {
        List<Address> addresses = (List<Address>) o;
        SelectAddressActivity.showAddresses(activity, addresses);
    }

    @Override
    public void onMessage(String s, RequestError requestError) {
        activity.setViewState(1);
    }
}
