package app.push;

import android.content.Context;
import android.util.Log;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.biz.analysis.Analysis;

/**
 * The app's push handler, registered with PushRegistrar at start (ZalmetraApp.init): a channel's
 * token is reported (Analysis.trackPushCallback: the channel, the token and this install's key), and
 * a tapped notification opens its action (an app link or a web link) through SchemeRouter, in a
 * new task since a tap comes from outside any screen.
 */
public final class AppPushMessageHandler implements PushMessageHandler {
    private static final String TAG = "AppPushMessageHandler";

    @Override
    public void sendMessage(Context context, String deviceType, String message) {
        Log.d(TAG, deviceType + " message: " + message);
    }

    @Override
    public void sendToken(Context context, String deviceType, String token) {
        Analysis.trackPushCallback(deviceType, token);
    }

    @Override
    public void sendActionClick(Context context, String action) {
        if (!SchemeRouter.openLinkNewTask(context, action, true, null)) {
            Log.d(TAG, "no screen for the push action " + action);
        }
    }

    @Override
    public void onTokenReceived(Context context, String deviceType, String token) {
        sendToken(context, deviceType, token);
    }

    @Override
    public void handleAction(Context context, String action) {
        sendActionClick(context, action);
    }
}
