/*
 * Confirm handler for a dialog on the settings screen: confirming clears the user session, posts a
 * position event on the default EventBus and closes the activity, while cancelling does nothing.
 */
package app.config;

import com.zalmetra.mobileshop.biz.config.AppSettingAct;

import events.EventPoster;
import app.login.listeners.UserSession;
import app.popup.DialogFactory;

import de.greenrobot.event.EventBus;

public final class SettingCallback implements DialogFactory.ConfirmCancelListener {
    final AppSettingAct activity;

    SettingCallback(AppSettingAct appSettingAct) {
        this.activity = appSettingAct;
    }

    public void onCancel() {
    }

    public void onConfirm() {
        UserSession.getInstance().clearSession(true);
        EventPoster.postPositionEvent(10, EventBus.getDefault());
        this.activity.finish();
    }
}
