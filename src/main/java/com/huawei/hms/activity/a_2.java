package com.huawei.hms.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The app's own outlined helper (R8 parked it in this package): an Intent for one screen carrying
 * one text extra.
 */
public final class a_2 {
    private a_2() {
    }

    public static Intent a(Context context, Class<?> screen, String key, String value) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(key, value);
        return intent;
    }
}
