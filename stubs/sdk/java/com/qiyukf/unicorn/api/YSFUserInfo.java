// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api;

/** The user the service staff sees: id and a JSON array of profile fields. */
public class YSFUserInfo {
    public String userId;
    public String data;
}
