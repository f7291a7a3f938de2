package app.login.listeners;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import app.popup.DialogFactory;

/**
 * On confirm, ticks the agreement check box and performs the one-key login; cancel does nothing.
 */
public final class OneKeyAutoLoginRetryCallback implements DialogFactory.ConfirmCancelListener {
    OneKeyAutoLoginRetryCallback() {}

    @Override
    public void onConfirm() {
        // The agreement box must be set first, then the login click is triggered.
        OneKeyLoginManager.getInstance().setCheckBoxValue(true);
        OneKeyLoginManager.getInstance().performLoginClick();
    }

    @Override
    public void onCancel() {
    }
}
