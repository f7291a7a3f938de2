/*
 * Passes the answer to one address list request back to the activity: a result shows the list, and
 * any error shows the network error view with its retry button.
 */
package com.zalmetra.mobileshop.biz.address.addresslist;

import com.zalmetra.mobileshop.biz.address.protocol.Address;

import java.util.List;

import app.net.callback.TaskCallback;
import notice.RequestError;

class AddressListLoadCallback implements TaskCallback<List<Address>> {
    final AddressListActivity activity;

    AddressListLoadCallback(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String method, boolean fromDB, List<Address> result) {
        AddressListActivity.showAddresses(activity, result);
    }

    @Override
    public void onMessage(String method, RequestError error) {
        // Every kind of error leads to the same network error state.
        activity.showState(1);
    }
}
