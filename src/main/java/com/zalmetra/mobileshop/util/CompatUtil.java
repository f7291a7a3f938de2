package com.zalmetra.mobileshop.util;

import android.content.Context;
import android.net.Uri;

public class CompatUtil {

    /**
     * Gets a resource uri from application
     */
    public static Uri getResourceUri(Context context) {
        // Points at the fixed numeric resource id 2130838177 in this app's package.
        return Uri.parse("android.resource://"
                + context.getPackageName()
                + "/2130838177");
    }
}
