/*
 * Keeps one process-wide flag that is true while a VideoDetailActivity is shown.
 */
package com.zalmetra.mobileshop.biz.video;

import android.app.Activity;

public class DetailVisibility {
    private static boolean detailVisible;

    public static boolean getDetailVisible() {
        return detailVisible;
    }

    public static void markDetailShown(Activity activity) {
        // Any other activity, including null, leaves the flag unchanged, so only
        // VideoDetailActivity can change it.
        if (activity instanceof VideoDetailActivity) {
            detailVisible = true;
        }
    }

    public static void markDetailHidden(Activity activity) {
        if (activity instanceof VideoDetailActivity) {
            detailVisible = false;
        }
    }
}
