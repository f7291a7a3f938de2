// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api.event;

/** Tells the SDK that the app has handled an event. */
public interface EventCallback<T> {
    void onProcessEventSuccess(T entry);
}
