package com.qiyukf.unicorn.api.event;

import android.content.Context;

/**
 * The app's copy of UnicornEventBase's default onDenyEvent (R8 parked it here): the app does not
 * take over a refused event.
 */
public final class a_2 {
    private a_2() {
    }

    public static boolean a(UnicornEventBase base, Context context, Object entry) {
        return false;
    }
}
