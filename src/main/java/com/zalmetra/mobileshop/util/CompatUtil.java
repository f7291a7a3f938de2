package com.zalmetra.mobileshop.util;

import android.content.Context;
import android.net.Uri;

import com.zalmetra.mobileshop.R;

public class CompatUtil {

    /**
     * Gets a resource uri from application
     */
    public static Uri getResourceUri(Context context) {
        // Points at the drawable ic_profile_user_avatar_login in this app's package.
        return Uri.parse("android.resource://"
                + context.getPackageName()
                + "/" + R.drawable.ic_profile_user_avatar_login);
    }
}
