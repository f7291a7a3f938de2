package app.device;

import android.app.ActivityManager;
import android.content.Context;

import com.zalmetra.mobileshop.ZalmetraApp;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceHelper {
    private DeviceHelper() {
    }

    /**
     * True on a device the system marks as low on memory, where screens are opened a little later.
     */
    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) ZalmetraApp.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }
}
