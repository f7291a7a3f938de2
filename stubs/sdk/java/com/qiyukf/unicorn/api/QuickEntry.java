// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api;

/** A shortcut button under the service chat input. */
public class QuickEntry {
    private final long id;
    private final String name;

    public QuickEntry(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
