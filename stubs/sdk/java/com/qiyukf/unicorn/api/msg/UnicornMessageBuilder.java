// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api.msg;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/** Builds messages for the current service session. */
public final class UnicornMessageBuilder {
    private UnicornMessageBuilder() {
    }

    /** The id of the open service session; none is open in this stand-in, so "". */
    public static String getSessionId() {
        return "";
    }

    public static IMMessage buildTextMessage(final String sessionId, final String text) {
        return new IMMessage() {
            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public String getContent() {
                return text;
            }
        };
    }
}
