/*
 * Handles the reply to a request made by SecretRecPermissionActivity. On success it flips the
 * activity's enabled flag and refreshes its switch; on error it does nothing, so the flag and
 * switch keep their prior state.
 */
package com.zalmetra.mobileshop.biz.push.activity;

import org.jetbrains.annotations.Nullable;

import app.net.callback.RequestCallback2;
import notice.RequestError;

public final class SecretRecPermissionCallback extends RequestCallback2<Boolean> {
    final SecretRecPermissionActivity activity;

    SecretRecPermissionCallback(SecretRecPermissionActivity activity2) {
        super(activity2);
        this.activity = activity2;
    }

    @Override
    public void onError(@Nullable String str, @Nullable RequestError requestError) {
    }

    @Override
    public void onSuccess(String str, boolean z, Boolean obj) {
        // The returned Boolean's value is not used. The new flag is simply the inverse of the
        // current one, so true becomes false and false becomes true.
        obj.booleanValue();
        SecretRecPermissionActivity secretRecPermissionActivity = this.activity;
        SecretRecPermissionActivity.setRecEnabled(secretRecPermissionActivity, !SecretRecPermissionActivity.isRecEnabled(secretRecPermissionActivity));
        SecretRecPermissionActivity.refreshSwitch(this.activity);
    }
}
