/*
 * Receives the result of a photo upload started from ModifyIdInfoFragment.PhotoUploadTask. It
 * writes the returned pair's first and second into the given KeyValuePair's key and value, so the
 * caller reads them later from that shared object. A failure only shows the network error toast,
 * using the fragment context.
 */
package com.zalmetra.mobileshop.biz.account.setting.identify;

import android.util.Pair;

import com.zalmetra.mobileshop.R;

import app.net.callback.TaskCallback;
import app.model.KeyValuePair;
import notice.RequestError;
import app.util3.ViewUtils;

class PairResultCallback implements TaskCallback<Pair<String, String>> {
    final ModifyIdInfoFragment.PhotoUploadTask fragmentCallback;
    final KeyValuePair target;

    PairResultCallback(ModifyIdInfoFragment.PhotoUploadTask photoUploadTask, KeyValuePair keyValuePair) {
        this.fragmentCallback = photoUploadTask;
        this.target = keyValuePair;
    }

    public void onResult(String requestTag, boolean isSuccess, Pair<String, String> attachedData) {
        target.key = attachedData.first;
        target.value = attachedData.second;
    }

    public void onMessage(String requestTag, RequestError requestError) {
        ViewUtils.showBottomToastRes(fragmentCallback.outer.getContext(), R.string.error_network);
    }
}
