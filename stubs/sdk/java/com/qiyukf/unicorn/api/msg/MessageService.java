// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api.msg;

import android.util.Log;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/** Sends messages into the service session. With no service connection here, a message is only logged. */
public final class MessageService {
    private MessageService() {
    }

    public static void sendMessage(IMMessage message) {
        if (message != null) {
            Log.i("Unicorn", "no service session; message not sent: " + message.getContent());
        }
    }
}
