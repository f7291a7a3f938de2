// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.nimlib.sdk.msg.model;

/** A chat message of a service session. */
public interface IMMessage {
    String getSessionId();

    String getContent();
}
