/*
 * Detects the device's vendor system from Android system properties, and asks a Flyme proxy
 * whether a smart bar is present. Each property is read through getSystemProperty, which returns
 * null whenever the reflective lookup fails.
 */
package com.zalmetra.mobileshop.util;

import anetwork.channel.h.CommonUtils;

import com.meizu.flyme.reflect.ActionBarProxy;

import java.lang.reflect.Method;

public class RomUtils {
    public static boolean isMiui() {
        return !CommonUtils.isEmpty((CharSequence) getSystemProperty("ro.miui.ui.version.name"));
    }

    // MIUI 构建时间早于该时间戳的视为旧版本
    public static boolean isOldMiui() {
        // A missing or non-numeric build time makes parseLong throw, leaving timeStamp at 0, which
        // is below the cutoff, so such a MIUI device counts as old.
        String miuiBuildTime = getSystemProperty("ro.miui.version.code_time");
        long timeStamp = 0;
        try {
            timeStamp = Long.parseLong(miuiBuildTime);
        } catch (NumberFormatException ignored) {
        }
        return isMiui() && timeStamp < 1499875200;
    }

    public static boolean isEmui() {
        int sdkVersion = 0;
        try {
            // A non-numeric level is caught below and leaves sdkVersion at 0, so the method
            // answers false.
            String emuiApiLevel = getSystemProperty("ro.build.hw_emui_api_level");
            if (!CommonUtils.isEmpty((CharSequence) emuiApiLevel)) {
                sdkVersion = Integer.parseInt(emuiApiLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersion >= 9;
    }

    public static boolean hasSmartBar() {
        return ActionBarProxy.hasSmartBar();
    }

    /**
     * Calls the hidden SystemProperties.get(String) by reflection; any failure is logged and
     * yields null instead of throwing.
     */
    private static String getSystemProperty(String key) {
        String value = null;
        try {
            Class<?> classSystemProperties = Class.forName("android.os.SystemProperties");
            Method method = classSystemProperties.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(classSystemProperties, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
