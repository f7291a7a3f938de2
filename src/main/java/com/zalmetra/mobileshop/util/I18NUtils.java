/*
 * Caches the device's raw time-zone offset and locale tag as strings. Each is computed on first
 * request and again after clearCache resets both fields.
 */
package com.zalmetra.mobileshop.util;

import android.os.Build;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.ZalmetraApp;

import java.util.Locale;
import java.util.TimeZone;

public class I18NUtils {
    private static String timeZoneOffset = "";

    private static String localeTag = "";

    public static String getTimeZoneOffset() {

        if (CommonUtils.isEmpty((CharSequence) timeZoneOffset)) {
            // The raw offset is in milliseconds and leaves out daylight saving; dividing by 1000
            // gives seconds, e.g. UTC+8 gives 28800000 / 1000 = "28800".
            timeZoneOffset = String.valueOf(TimeZone.getDefault().getRawOffset() / 1000);
        }

        return timeZoneOffset;
    }

    public static String getLocaleTag() {

        if (CommonUtils.isEmpty((CharSequence) localeTag)) {

            if (Build.VERSION.SDK_INT >= 21) {

                localeTag = ZalmetraApp.getInstance().getApplication().getResources().getConfiguration().locale.toLanguageTag();
            } else {

                Locale locale = ZalmetraApp.getInstance().getApplication().getResources().getConfiguration().locale;
                // Older builds join language and country with a hyphen, e.g. "en-US"; an empty
                // country leaves a trailing hyphen.
                localeTag = locale.getLanguage() + "-" + locale.getCountry();
            }
        }

        return localeTag;
    }

    /**
     * Resets both caches so the next call to each getter recomputes from the current time zone and
     * configuration.
     */
    public static void clearCache() {

        timeZoneOffset = "";
        localeTag = "";
    }
}
