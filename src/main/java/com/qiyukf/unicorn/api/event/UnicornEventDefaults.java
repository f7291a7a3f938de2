package com.qiyukf.unicorn.api.event;

import android.content.Context;

/**
 * The app's copy of UnicornEventBase's default onDenyEvent (the app's own, not part of the Qiyu
 * SDK): the app does not take over a refused event.
 */
public final class UnicornEventDefaults {
    private UnicornEventDefaults() {
    }

    public static boolean onDenyEvent(UnicornEventBase base, Context context, Object entry) {
        return false;
    }
}
