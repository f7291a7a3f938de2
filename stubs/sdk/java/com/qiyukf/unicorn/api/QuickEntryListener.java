// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api;

import android.content.Context;

/** Hears taps on a quick entry. */
public abstract class QuickEntryListener {
    public abstract void onClick(Context context, String sessionId, QuickEntry entry);
}
