package com.zalmetra.mobileshop.protocol.net;

import notice.RequestError;

/**
 * A failed request as the legacy callbacks receive it: the server's code and message.
 */
public class NetError {
    public final int code;
    public final String message;

    public NetError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static NetError from(RequestError error) {
        return error == null ? new NetError(RequestError.UNKNOWN_ERROR, null)
                : new NetError(error.getCode(), error.getMessage());
    }
}
