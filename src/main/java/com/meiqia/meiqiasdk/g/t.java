package com.meiqia.meiqiasdk.g;

import android.text.TextUtils;

/**
 * The app's own text helper that the legacy views name under this R8 name (the customer-service
 * SDK holds no such class): the emptiness check they call.
 */
public final class t {
    private t() {
    }

    /** True for a null or empty text. */
    public static boolean a(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
