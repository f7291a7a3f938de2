// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): only the members the
// app calls. Own code, written from the callers.
package com.qiyukf.unicorn.api.event.entry;

import java.util.ArrayList;
import java.util.List;

/** The SDK asks for runtime permissions in a scene (scenesType). */
public class RequestPermissionEventEntry {
    private final List<String> permissionList;
    private final int scenesType;

    public RequestPermissionEventEntry(List<String> permissionList, int scenesType) {
        this.permissionList = permissionList == null ? new ArrayList<>() : permissionList;
        this.scenesType = scenesType;
    }

    public List<String> getPermissionList() {
        return permissionList;
    }

    public int getScenesType() {
        return scenesType;
    }
}
