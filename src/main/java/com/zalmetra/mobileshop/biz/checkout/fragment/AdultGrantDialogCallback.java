/*
 * Handles the reply to a request that resends a verification code: any result restarts the
 * fragment's resend timer, and a message callback does nothing.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import notice.RequestError;
import app.net.callback.TaskCallback;

/**
 * 重发验证码
 */
class AdultGrantDialogCallback implements TaskCallback {

    final AdultGrantDialogFragment fragment;

    AdultGrantDialogCallback(AdultGrantDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String tag, boolean success, Object object) {
        Boolean b = (Boolean) object;
        fragment.resendTimer.start();
    }

    @Override
    public void onMessage(String tag, RequestError errorList) {
    }
}
