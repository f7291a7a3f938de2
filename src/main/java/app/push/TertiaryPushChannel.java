package app.push;

import android.content.Context;

/**
 * The OPPO (HeyTap) push channel, chosen when the device has the HeyTap push service: its tap
 * trampoline (OppoPushTranslateActivity) hands the tapped action to this handler.
 */
public final class TertiaryPushChannel {
    private static PushMessageHandler handler;

    private TertiaryPushChannel() {
    }

    public static void register(Context context, PushMessageHandler messageHandler) {
        handler = messageHandler;
    }

    public static PushMessageHandler getHandler() {
        return handler;
    }
}
