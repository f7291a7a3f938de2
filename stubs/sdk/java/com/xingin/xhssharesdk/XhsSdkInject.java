// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, closed, not served): only the
// members the app calls. Own code, written from the callers.
package com.xingin.xhssharesdk;

/**
 * Switches of the SDK: the tracker's debug log is off.
 */
public final class XhsSdkInject {
    private XhsSdkInject() {
    }

    public static boolean isDebugTracker() {
        return false;
    }
}
