// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): the SDK's entry point.
// Own code, only the members the app calls. No service connection exists here: the options and the
// user are kept, and opening the service screen opens nothing (it is logged), so signing out has no
// session to end.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import com.qiyukf.nimlib.sdk.RequestCallback;

public final class Unicorn {
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;

    private Unicorn() {
    }

    /** Keeps the app's options and image loader; true once set up. */
    public static boolean config(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    /** The service chat screen is part of the SDK and not available here. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "customer service is not available in this build: " + title
                + (source == null ? "" : " (" + source.uri + ")"));
    }

    /** Keeps the user the staff would see and reports success. */
    public static void setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /** Ends the signed-in user's service session: forgets the user. */
    public static void logout() {
        userInfo = null;
    }
}
