// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, closed, not served): only the
// members the app calls. Own code, written from the callers.
package com.xingin.xhssharesdk.callback;

/**
 * Hears how a note share ended. onError2 carries the detailed code as well; by default it hands
 * on to onError.
 */
public interface XhsShareCallback {
    void onSuccess(String sessionId);

    void onError(String sessionId, int errorCode, String errorMessage, Throwable throwable);

    default void onError2(String sessionId, int errorCode, int newErrorCode, String errorMessage, Throwable throwable) {
        onError(sessionId, errorCode, errorMessage, throwable);
    }
}
