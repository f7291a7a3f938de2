package anetwork.channel.h;

import android.text.TextUtils;

import org.json.JSONObject;

import text.StringUtils;

/**
 * The app's own helper that the legacy classes name under this R8 name (no library holds it):
 * emptiness checks, written from their callers, with the members they call.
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
}
