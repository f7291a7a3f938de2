/*
 * Writes debug and error lines to the Android log under one tag; String.valueOf turns a null
 * message into "null".
 */
package app.log;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class AppLogger {
    private static final String TAG = "ZalmetraApp";

    private AppLogger() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
