// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, closed, not served): only the
// members the app calls. Own code, written from the callers. The real SDK hands the note to the
// Xiaohongshu app; this one cannot, so every share ends in onError2.
package com.xingin.xhssharesdk.core;

import android.content.Context;
import android.util.Log;

import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

public final class XhsShareSdk {

    /** The code given when the note could not be handed to the Xiaohongshu app. */
    public static final int ERROR_SHARE_UNAVAILABLE = -1;

    private static XhsShareCallback shareCallback;

    private XhsShareSdk() {
    }

    public static void setShareCallback(XhsShareCallback callback) {
        shareCallback = callback;
    }

    public static void shareNote(Context context, XhsNote note) {
        String sessionId = XhsShareSdkTools.generateSessionId(note);
        XhsShareCallback callback = shareCallback;
        if (callback != null) {
            callback.onError2(sessionId, ERROR_SHARE_UNAVAILABLE, ERROR_SHARE_UNAVAILABLE,
                    "Xiaohongshu share is not available in this build", null);
        }
    }

    /** Debug log line of the SDK. */
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
