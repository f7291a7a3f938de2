/*
 * Reads and writes typed values in the app-private "display_option" SharedPreferences file. Most
 * accessors open it through the ZalmetraApp application, while getBooleanDefaultTrue and
 * clearOption use the Context passed in; both reach the same file. Writes go through apply, so
 * they show in reads at once and reach disk in the background. Several accessors exist under two
 * names, one only delegating to the other, so either name reads the same key.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmetra.mobileshop.ZalmetraApp;

import java.util.HashSet;
import java.util.Set;

public class DisplayOptionPrefs {
    /**
     * Key of the flag read by isProtocolShown and written by setProtocolShown.
     */
    public static final String KEY_SHOW_PROTOCOL = "show_protocol";

    /**
     * Reading a key stored under another type throws ClassCastException, as with any
     * SharedPreferences getter.
     */
    public static boolean getBoolean2(String key, boolean defValue) {
        SharedPreferences preferences = ZalmetraApp.getApplication().getSharedPreferences("display_option", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        SharedPreferences preferences = ZalmetraApp.getApplication().getSharedPreferences("display_option", Context.MODE_PRIVATE);
        return preferences.getInt(key, defValue);
    }

    public static String getString2(String key, String defValue) {
        SharedPreferences preferences = ZalmetraApp.getApplication().getSharedPreferences("display_option", Context.MODE_PRIVATE);
        return preferences.getString(key, defValue);
    }


    /**
     * False until setProtocolShown(true) has been called.
     */
    public static boolean isProtocolShown() {
        return getBoolean2(KEY_SHOW_PROTOCOL, false);
    }

    /**
     * A key that was never written reads as true; after clearOption it reads false, which gives a
     * show-until-cleared flag.
     */
    public static boolean getBooleanDefaultTrue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("display_option", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, true);
    }

    public static void clearOption(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("display_option", Context.MODE_PRIVATE);
        // Stores false instead of removing the key, so getBoolean2 with a default of true also
        // returns false afterwards.
        preferences.edit().putBoolean(key, false).apply();
    }

    public static Set<String> getStringSet2(String key) {
        SharedPreferences preferences = ZalmetraApp.getApplication().getSharedPreferences("display_option", Context.MODE_PRIVATE);
        // An absent key yields a new empty HashSet on each call.
        return preferences.getStringSet(key, new HashSet<String>());
    }

    public static long getLong2(String key, long defValue) {
        SharedPreferences preferences = ZalmetraApp.getApplication().getSharedPreferences("display_option", Context.MODE_PRIVATE);
        return preferences.getLong(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {
        SharedPreferences preferences = ZalmetraApp.getApplication().getSharedPreferences("display_option", Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences preferences = ZalmetraApp.getApplication().getSharedPreferences("display_option", Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences preferences = ZalmetraApp.getApplication().getSharedPreferences("display_option", Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences preferences = ZalmetraApp.getApplication().getSharedPreferences("display_option", Context.MODE_PRIVATE);
        preferences.edit().putLong(key, value).apply();
    }

    public static void putStringSet(String key, Set<String> value) {
        SharedPreferences preferences = ZalmetraApp.getApplication().getSharedPreferences("display_option", Context.MODE_PRIVATE);
        preferences.edit().putStringSet(key, value).apply();
    }

    // The same accessors under the names other callers use.
    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean2(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt2(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getLong2(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getString2(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public static void putStringSet2(String key, Set<String> value) {
        putStringSet(key, value);
    }

    /**
     * Writes the same key isProtocolShown reads, so the value persists across app restarts.
     */
    public static void setProtocolShown(boolean shown) {
        putBoolean2(KEY_SHOW_PROTOCOL, shown);
    }
}
