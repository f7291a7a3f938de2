package org.jaltara.push.a;

import android.content.Context;

import app.push.PushMessageHandler;

/**
 * The handler of the default push channel (DefaultPushChannel): the Getui service hands it the
 * client id and the Getui tap trampoline the tapped action. instance() is null until the channel
 * is registered.
 */
public final class PushRegistry {
    private static PushRegistry instance;

    private final PushMessageHandler handler;

    private PushRegistry(PushMessageHandler handler) {
        this.handler = handler;
    }

    public static synchronized void init(PushMessageHandler handler) {
        instance = new PushRegistry(handler);
    }

    public static synchronized PushRegistry instance() {
        return instance;
    }

    public void registerClientId(Context context, String channel, String clientId) {
        handler.onTokenReceived(context, channel, clientId);
    }

    public void handleAction(Context context, String action) {
        handler.handleAction(context, action);
    }
}
