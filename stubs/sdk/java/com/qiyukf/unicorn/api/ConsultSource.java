// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

import java.util.ArrayList;

/** Where a service session was opened from: the page address and title, and the user's options. */
public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public int vipLevel;
    public ArrayList<QuickEntry> quickEntryList;
    public SessionLifeCycleOptions sessionLifeCycleOptions;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
