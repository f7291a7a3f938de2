package com.meiqia.meiqiasdk.g;

import android.text.TextUtils;

/**
 * The app's own text helper for the legacy views (the customer-service SDK holds no such class):
 * the emptiness check they call.
 */
public final class TextHelper {
    private TextHelper() {
    }

    /** True for a null or empty text. */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
