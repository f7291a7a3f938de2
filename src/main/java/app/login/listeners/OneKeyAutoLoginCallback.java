package app.login.listeners;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import app.popup.DialogFactory;

/**
 * On confirm, ticks the agreement check box and performs the one-key login; cancel does nothing.
 */
public final class OneKeyAutoLoginCallback implements DialogFactory.ConfirmCancelListener {
    OneKeyAutoLoginCallback() {}

    @Override
    public void onConfirm() {
        // The box is ticked before the click so the login runs with the agreement accepted.
        OneKeyLoginManager.getInstance().setCheckBoxValue(true);
        OneKeyLoginManager.getInstance().performLoginClick();
    }

    @Override
    public void onCancel() {
    }
}
