package com.zalmetra.framework.callback;

import com.zalmetra.mobileshop.protocol.net.NetError;

/**
 * The answer of a legacy presenter's request: the data with the name of the call that gave it, or
 * the error.
 */
public interface RequestCallback<T> {
    void onSuccess(String cmd, T data);

    void onError(NetError error);
}
