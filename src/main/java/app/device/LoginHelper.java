package app.device;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Device checks used when styling the status bar.
 */
public final class LoginHelper {
    private LoginHelper() {
    }

    /**
     * True on MIUI: the system property ro.miui.ui.version.name is set.
     */
    public static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String version = (String) get.invoke(null, "ro.miui.ui.version.name", "");
            if (version != null && !version.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
            // no system properties: fall back to the maker's name
        }
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
