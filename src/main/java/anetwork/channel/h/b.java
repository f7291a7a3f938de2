package anetwork.channel.h;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;

import org.json.JSONObject;

import app.util3.DisplayOptionPrefs;
import text.StringUtils;

/**
 * The app's own helper that the legacy classes name under this R8 name (no library holds it):
 * emptiness checks, the display options (the preferences the current StartActivity reads through
 * DisplayOptionPrefs: is_first_tutorial, version_code, …) and quiet closing, written from their
 * callers, with the members they call.
 */
public final class b {
    private b() {
    }

    /** True for a null or empty text. */
    public static boolean a(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** True for a null object or one without keys. */
    public static boolean a(JSONObject json) {
        return StringUtils.isEmpty(json);
    }

    /** A display option, or def when it was never written. */
    public static boolean a(String key, boolean def) {
        return DisplayOptionPrefs.getBoolean(key, def);
    }

    public static void b(String key, boolean value) {
        DisplayOptionPrefs.putBoolean(key, value);
    }

    /** Closes the stream; a null stream or a failure to close is ignored. */
    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is given up either way
        }
    }
}
