/*
 * Passes AddressApi results to DmnSelectAddressAct: a result is cast to a list of addresses and
 * handed to onAddressesLoaded, and a request error switches the screen to its network-error state.
 * The key and the cached flag are not used.
 */
package com.zalmetra.international.setting;

import app.net.callback.TaskCallback;
import notice.RequestError;

import com.zalmetra.mobileshop.biz.address.protocol.Address;

import java.util.List;

class LoadCallback implements TaskCallback {
    final DmnSelectAddressAct act;

    LoadCallback(DmnSelectAddressAct act) {
        this.act = act;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(String key, boolean cached, Object data) {
        // The cast assumes the address request returns a List of Address; the element type is not
        // checked at runtime.
        List<Address> list = (List<Address>) data;
        DmnSelectAddressAct.onAddressesLoaded(this.act, list);
    }

    @Override
    public void onMessage(String key, RequestError error) {
        this.act.showState(1);
    }
}
