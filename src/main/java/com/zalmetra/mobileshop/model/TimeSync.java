package com.zalmetra.mobileshop.model;

import com.zalmetra.mobileshop.biz.config.ConfigRequester;

/**
 * The server clock the app counts from: AppConfig keeps the offset of the device clock to the
 * server's current_time, which the app config carries.
 */
public final class TimeSync {
    private TimeSync() {
    }

    /** The device clock changed, so the offset is stale: the app config is fetched again. */
    public static void onTimeChanged() {
        ConfigRequester.requestAppConfig();
    }
}
