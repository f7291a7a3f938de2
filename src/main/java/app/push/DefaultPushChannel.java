package app.push;

import android.content.Context;

import org.jaltara.push.a.PushRegistry;

/**
 * The push channel every device has (Getui: GTPushService and GeTuiIntentService, declared in the
 * manifest): its client id and taps reach the handler through PushRegistry.
 */
public final class DefaultPushChannel {
    private DefaultPushChannel() {
    }

    public static void register(Context context, PushMessageHandler handler) {
        PushRegistry.init(handler);
    }
}
