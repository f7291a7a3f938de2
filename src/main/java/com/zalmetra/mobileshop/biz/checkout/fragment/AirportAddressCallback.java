/*
 * Applies the address returned by a request to the airport checkout fragment. A result hides the
 * loading view, stores the address as the selection and refreshes the airport details, while a
 * message shows the network error state.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import com.zalmetra.mobileshop.biz.address.protocol.Address;

import notice.RequestError;
import app.net.callback.TaskCallback;

class AirportAddressCallback implements TaskCallback {

    final CheckOrderAirportFragment fragment;

    AirportAddressCallback(CheckOrderAirportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String tag, boolean success, Object object) {
        Address address = (Address) object;
        fragment.loadingView.hide();
        fragment.selectedAddress = address;
        fragment.updateAirportInfo();
    }

    @Override
    public void onMessage(String tag, RequestError errorList) {
        fragment.loadingView.showNetworkError();
    }
}
