/*
 * After a set-default request, updates the shown list: it resets isDefault to 0 on every entry,
 * sets it to 1 on the chosen address, then redraws the list and confirms with a toast. onResult
 * does not check the Boolean result, so any answer that reaches it updates the flags.
 */
package com.zalmetra.mobileshop.biz.address.addresslist;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;

import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import notice.RequestError;

class SetDefaultAddressFlagCallback implements TaskCallback<Boolean> {
    final AddressListAdapter adapter;
    final Address address;

    SetDefaultAddressFlagCallback(AddressListAdapter addressListAdapter, Address address) {
        this.adapter = addressListAdapter;
        this.address = address;
    }

    @Override
    public void onResult(String method, boolean fromDB, Boolean result) {
        for (int index = 0; index < adapter.addresses.size(); index++) {
            // The passed address gets isDefault 1 only when a list entry shares its addressId; for
            // example, with ids A, B and C and address C, all three entries become 0 and then
            // address C becomes 1.
            adapter.addresses.get(index).isDefault = 0;
            if (adapter.addresses.get(index).addressId.equals(address.addressId)) {
                address.isDefault = 1;
            }
        }
        adapter.notifyDataSetChanged();
        ViewUtils.showBottomToastRes(adapter.context, R.string.address_opt_modify_success);
    }

    /**
     * Errors are ignored, so the list keeps its earlier flags.
     */
    @Override
    public void onMessage(String method, RequestError error) {

    }

}
