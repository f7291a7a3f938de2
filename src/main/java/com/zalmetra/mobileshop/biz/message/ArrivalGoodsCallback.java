/*
 * Task callback that casts a successful result to Boolean and does nothing more with it. Errors
 * are ignored, and the constructor keeps no reference to its argument.
 */
package com.zalmetra.mobileshop.biz.message;

import app.net.callback.TaskCallback;
import notice.RequestError;

class ArrivalGoodsCallback implements TaskCallback {
    ArrivalGoodsCallback(ArrivalGoodsMessageListActivity.ArrivalGoodsLoadCallback arrivalGoodsLoadCallback) {

    }

    @Override
    public void onResult(String tag, boolean zip, Object result) {
        Boolean b = (Boolean) result;
    }

    @Override
    public void onMessage(String tag, RequestError errnoMsg) {

    }
}
