package com.zalmetra.mobileshop.biz.homepage;

import android.app.Activity;

import app.net.callback.RequestCallback2;

/**
 * Success callback bound to an activity. The Boolean result is not used.
 */
public final class ActivityBooleanCallback extends RequestCallback2<Boolean> {

    ActivityBooleanCallback(Activity owner) {
        super(owner);
    }

    /**
     * A null result would throw NullPointerException on unboxing.
     */
    @Override
    public void onSuccess(String tip, boolean noMoreData, Boolean isOn) {
        // The result is only unboxed; nothing else is done with it.
        isOn.booleanValue();
    }
}
