/*
 * Each call hands the goods id to CollectApi together with an adapter from relay, so the legacy
 * RequestCallback gets the API's Boolean result on success or a NetError on failure.
 */
package com.zalmetra.mobileshop.model;

import android.content.Context;

import com.zalmetra.framework.callback.RequestCallback;
import com.zalmetra.mobileshop.protocol.net.NetError;

import app.net.callback.TaskCallback;
import collect.CollectApi;
import notice.RequestError;

/**
 * Adds a goods to the user's favourites or takes it out, through the app's CollectApi
 * (Collect.add, Collect.cancel), for the legacy screens' callbacks.
 */
public class CollectPresenter {
    private final CollectApi api;

    public CollectPresenter(Context context) {
        this.api = new CollectApi(context);
    }

    public void addCollect(String goodsId, RequestCallback<Object> callback) {
        api.addGoodsToCollect(goodsId, relay(callback));
    }

    public void cancelCollect(String goodsId, RequestCallback<Object> callback) {
        api.cancelCollect(goodsId, relay(callback));
    }

    /**
     * onResult forwards the command and the Boolean result and drops the cache flag. onMessage
     * turns the RequestError into a NetError, and NetError.from uses UNKNOWN_ERROR when the error
     * is null.
     */
    private static TaskCallback<Boolean> relay(final RequestCallback<Object> callback) {
        return new TaskCallback<Boolean>() {
            @Override
            public void onResult(String cmd, boolean isCache, Boolean result) {
                callback.onSuccess(cmd, result);
            }

            @Override
            public void onMessage(String cmd, RequestError error) {
                callback.onError(NetError.from(error));
            }
        };
    }
}
