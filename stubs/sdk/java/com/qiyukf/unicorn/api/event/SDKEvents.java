// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api.event;

/** Where the SDK asks for the handler of each of its events. */
public class SDKEvents {
    public EventProcessFactory eventProcessFactory;
}
