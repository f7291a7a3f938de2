package message;

import android.os.Message;

/**
 * Receives the messages of a MessageHandler.
 */
public interface MessageCallback {
    void handleMessage(Message msg);
}
