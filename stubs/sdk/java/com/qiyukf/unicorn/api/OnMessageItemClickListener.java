// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api;

import android.content.Context;

/** Hears taps on links in service messages. */
public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
