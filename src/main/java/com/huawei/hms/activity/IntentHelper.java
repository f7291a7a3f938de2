package com.huawei.hms.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The app's own helper (not part of the HMS SDK whose package holds it): an Intent for one screen
 * carrying one text extra.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    public static Intent newIntent(Context context, Class<?> screen, String key, String value) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(key, value);
        return intent;
    }
}
