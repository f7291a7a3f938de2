/*
 * Keeps per-key tutorial flags in CommonUtils display options under the two public key names.
 */
package com.zalmetra.mobileshop.util;

import anetwork.channel.h.CommonUtils;

public class TutorialUtil {
    public static String showroomTutorialKey = "showroom_tutorial";
    public static String dutyFreeChangeTutorialKey = "duty_free_change_tutorial";
    public static boolean isTutorialShown(String key) {
        // Reads with default true, so a key reports true until clearTutorialShown stores false for
        // it.
        return CommonUtils.getDisplayOption(key, true);
    }

    public static void clearTutorialShown(String key) {
        CommonUtils.putDisplayOption(key, false);
    }
}
