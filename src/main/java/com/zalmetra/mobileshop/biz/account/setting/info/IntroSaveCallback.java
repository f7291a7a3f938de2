/*
 * Completion for the intro save request. Any result, successful or not, closes EditIntroActivity,
 * and anything passed to onMessage is dropped.
 */
package com.zalmetra.mobileshop.biz.account.setting.info;

import app.net.callback.TaskCallback;
import notice.RequestError;

class IntroSaveCallback implements TaskCallback<Boolean> {
    final EditIntroActivity activity;

    IntroSaveCallback(EditIntroActivity activity) {
        this.activity = activity;
    }

    public void onMessage(String message, RequestError error) {
    }

    public void onResult(String message, boolean success, Boolean result) {
        this.activity.finish();
    }
}
