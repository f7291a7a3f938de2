// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api.lifecycle;

/** Hears that the service session ended. */
public interface SessionLifeCycleListener {
    void onLeaveSession();
}
