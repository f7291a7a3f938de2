package com.zalmetra.mobileshop.biz.checkout;

import app.net.callback.TaskCallback;
import notice.RequestError;

class CheckOutRefreshCallback implements TaskCallback<Boolean> {
    final CheckOutActivity activity;

    CheckOutRefreshCallback(CheckOutActivity activity) {
        this.activity = activity;
    }

    /**
     * Any successful refresh submits again through checkAndSubmit. Errors are ignored, so the user
     * stays on checkout.
     */
    @Override
    public void onResult(String s, boolean b, Boolean o) {
        Boolean bonusPass = o;

        activity.checkAndSubmit();
    }

    @Override
    public void onMessage(String s, RequestError requestError) {
    }
}
