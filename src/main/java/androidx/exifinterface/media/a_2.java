package androidx.exifinterface.media;

import android.util.Log;

/**
 * The app's own debug-log helper (its name is an R8 leftover in a library package): logs a label
 * followed by a number under the given tag.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(String label, int value, String tag) {
        Log.d(tag, label + value);
    }
}
