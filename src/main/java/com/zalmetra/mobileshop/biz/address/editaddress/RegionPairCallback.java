/*
 * Receives a key/value pair from a request made for PhotoRecognizeTask and copies its two parts
 * into the caller-owned KeyValuePair, which is changed in place rather than returned; on a request
 * error it shows the network-error toast using the task's fragment context.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import android.util.Pair;

import app.model.KeyValuePair;
import app.net.callback.TaskCallback;
import com.zalmetra.mobileshop.R;
import notice.RequestError;
import app.util3.ViewUtils;

class RegionPairCallback implements TaskCallback<Pair<String, String>> {

    private final EditAddressFragment.PhotoRecognizeTask outer;
    private final KeyValuePair target;

    RegionPairCallback(EditAddressFragment.PhotoRecognizeTask att, KeyValuePair key) {
        outer = att;
        target = key;
    }

    @Override
    public void onResult(String tag, boolean success, Pair<String, String> data) {
        target.key = data.first;
        target.value = data.second;
    }

    @Override
    public void onMessage(String tag, RequestError e) {
        ViewUtils.showBottomToastRes(outer.fragment.getContext(), R.string.error_network);
    }
}
