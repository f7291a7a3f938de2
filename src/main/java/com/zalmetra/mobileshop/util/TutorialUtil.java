package com.zalmetra.mobileshop.util;

import anetwork.channel.h.b;

public class TutorialUtil {
    public static String showroomTutorialKey = "showroom_tutorial";
    public static String dutyFreeChangeTutorialKey = "duty_free_change_tutorial";
    public static boolean isTutorialShown(String key) {
        // Both methods use the key as given; callers should pass the fields above.
        return b.a(key, true);
    }

    public static void clearTutorialShown(String key) {
        b.b(key, false);
    }
}
