/*
 * Handles a request's result by returning the fragment's address to AirportInfoActivity as
 * RESULT_OK and closing it, whatever the result value is. Messages and errors are ignored.
 */
package com.zalmetra.mobileshop.biz.address.airport;

import android.content.Intent;

import com.zalmetra.mobileshop.biz.address.protocol.Address;

import app.net.callback.TaskCallback;
import notice.RequestError;

class ResultCallback implements TaskCallback {
    final EditAirportInfoFragment fragment;

    ResultCallback(final EditAirportInfoFragment fragment) {
        this.fragment = fragment;
    }

    public void onMessage(final String msg, final RequestError error) {
    }

    public void onResult(final String msg, final boolean status, final Object result) {
        final Boolean success = (Boolean) result;
        // With no listener, no result is set and the screen stays open.
        if (this.fragment.listener != null) {
            final EditAirportInfoFragment.OnSaveListener listener = this.fragment.listener;
            final Address address = this.fragment.address;
            // The listener must be AirportInfoActivity.SaveListener, whose activity field is used
            // directly.
            final AirportInfoActivity.SaveListener saveListener = (AirportInfoActivity.SaveListener) listener;
            final Intent intent = new Intent();
            intent.putExtra("address", address);
            // -1 is Activity.RESULT_OK.
            saveListener.activity.setResult(-1, intent);
            saveListener.activity.finish();
        }
    }
}
