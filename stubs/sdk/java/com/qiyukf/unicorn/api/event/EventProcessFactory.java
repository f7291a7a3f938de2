// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api.event;

/** Gives the handler of an SDK event type, or null when the app does not handle it. */
public interface EventProcessFactory {
    UnicornEventBase eventOf(int eventType);
}
