// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

/** Handles one SDK event; onDenyEvent says whether the app takes over a refused event. */
public interface UnicornEventBase {
    void onEvent(Object entry, Context context, EventCallback callback);

    default boolean onDenyEvent(Context context, Object entry) {
        return false;
    }
}
