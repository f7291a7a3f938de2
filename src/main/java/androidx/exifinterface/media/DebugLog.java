package androidx.exifinterface.media;

import android.util.Log;

/**
 * The app's own debug-log helper (not an ExifInterface class): logs a label followed by a number
 * under the given tag.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void logValue(String label, int value, String tag) {
        Log.d(tag, label + value);
    }
}
