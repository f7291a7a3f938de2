package message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its callback weakly, so a pending delayed message does not
 * keep a closed screen or view alive. Messages that arrive after the callback is gone are
 * dropped.
 */
public class MessageHandler extends Handler {
    private final WeakReference<MessageCallback> callback;

    public MessageHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
