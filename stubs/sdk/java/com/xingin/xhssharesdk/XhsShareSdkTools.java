// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, closed, not served): only the
// members the app calls. Own code, written from the callers.
package com.xingin.xhssharesdk;

import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.util.UUID;

public final class XhsShareSdkTools {

    private XhsShareSdkTools() {
    }

    /**
     * A new id for one share of a note, so its result can be matched to the share.
     */
    public static String generateSessionId(XhsNote note) {
        return UUID.randomUUID().toString();
    }
}
