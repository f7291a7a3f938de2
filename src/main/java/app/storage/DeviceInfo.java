package app.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalmetra.mobileshop.ZalmetraApp;

import java.util.UUID;

/**
 * This install's identity: the device token is made once (a random UUID) and kept in the app's
 * preferences, so it stays the same across starts and sign-outs.
 */
public final class DeviceInfo {
    private static final String PREFS = "device";
    private static final String KEY_TOKEN = "device_token";

    private DeviceInfo() {
    }

    public static synchronized String getDeviceToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null || token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    /** A device the system counts as low on memory (the checkout waits a little before its next screen). */
    public static boolean isSlowDevice() {
        ActivityManager am = (ActivityManager) ZalmetraApp.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }
}
