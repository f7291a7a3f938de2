/*
 * Passes the task result, cast to Integer, to MainCardFragment's cart badge update; onMessage does
 * nothing.
 */
package com.zalmetra.mobileshop.biz.homepage;

import app.net.callback.TaskCallback;
import notice.RequestError;

class IntCallbackAdapter implements TaskCallback {
    final MainCardFragment fragment;

    IntCallbackAdapter(MainCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String tip, boolean isOn, Object data) {
        // data must be an Integer or null; any other type throws ClassCastException here.
        Integer count = (Integer)data;
        MainCardFragment.updateCartBadge(this.fragment, count);
    }

    @Override
    public void onMessage(String tip, RequestError error) {
    }
}
