/*
 * Receives the push-settings result for PushSettingActivity. On success it hides the loader and
 * hands the list to the activity; on failure it shows the network-error view, whose retry button
 * is handled by the activity's onClick.
 */
package com.zalmetra.mobileshop.biz.push.activity;

import java.util.List;

import app.net.callback.TaskCallback;
import notice.RequestError;

class PushSettingCallback implements TaskCallback {

    final PushSettingActivity activity;

    PushSettingCallback(PushSettingActivity pushSettingActivity) {
        this.activity = pushSettingActivity;
    }

    @Override
    public void onResult(String str, boolean z, Object obj) {
        // The payload is cast to a raw List. Its items are appended to pushSettings rather than
        // replacing earlier ones, and the same list goes to the adapter.
        List list = (List) obj;
        this.activity.loadingView.hide();
        this.activity.pushSettings.addAll(list);
        PushSettingActivity.setAdapterData(this.activity, list);
    }

    @Override
    public void onMessage(String str, RequestError requestError) {
        this.activity.loadingView.showNetworkError();
    }
}
