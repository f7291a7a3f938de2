package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmetra.mobileshop.ZalmetraApp;

/**
 * The signed-in user's stored values (user id, token), kept in the "userInfo" preferences that
 * UserSession.login writes; clear() forgets them all at sign-out.
 */
public final class LocalStorage {
    private static final String PREFS = "userInfo";

    private LocalStorage() {
    }

    private static SharedPreferences prefs() {
        return ZalmetraApp.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
