package anetwork.channel.h;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;

import org.json.JSONObject;

import app.util3.DisplayOptionPrefs;
import text.StringUtils;

/**
 * The app's own helper for the legacy classes (no library holds it): emptiness checks, the
 * display options (the preferences the current StartActivity reads through DisplayOptionPrefs:
 * is_first_tutorial, version_code, …) and quiet closing, with the members its callers call.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** True for a null or empty text. */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** True for a null object or one without keys. */
    public static boolean isEmpty(JSONObject json) {
        return StringUtils.isEmpty(json);
    }

    /** A display option, or def when it was never written. */
    public static boolean getDisplayOption(String key, boolean def) {
        return DisplayOptionPrefs.getBoolean(key, def);
    }

    public static void putDisplayOption(String key, boolean value) {
        DisplayOptionPrefs.putBoolean(key, value);
    }

    /** Closes the stream; a null stream or a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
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
