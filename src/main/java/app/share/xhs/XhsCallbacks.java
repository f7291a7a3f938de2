package app.share.xhs;

import com.xingin.xhssharesdk.callback.XhsShareCallback;

/**
 * The body of XhsShareCallback's default onError2 for implementers that override it and want the
 * default: the detailed error goes on to onError with the first code.
 */
public final class XhsCallbacks {

    private XhsCallbacks() {
    }

    public static void onError2(XhsShareCallback callback, String sessionId, int errorCode, int newErrorCode,
                                String errorMessage, Throwable throwable) {
        callback.onError(sessionId, errorCode, errorMessage, throwable);
    }
}
