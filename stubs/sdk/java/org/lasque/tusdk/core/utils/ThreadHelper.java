// Stand-in for the TuSDK image SDK (org.lasque.tusdk, closed, not served): only the members that
// SkinFilterManager calls, own code. No online analysis and no GPU filters: analyses report that the
// service is not available, and a filter hands its image back unchanged.
package org.lasque.tusdk.core.utils;

public final class ThreadHelper {
    private ThreadHelper() {
    }

    public static void runThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
