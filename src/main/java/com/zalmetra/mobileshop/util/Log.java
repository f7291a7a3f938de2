package com.zalmetra.mobileshop.util;

/**
 * The legacy classes' debug log.
 */
public final class Log {
    private Log() {
    }

    public static void print(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
