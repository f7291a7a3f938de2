// Stand-in for the Meizu Flyme device helpers (com.meizu.flyme.reflect, closed, not served): only the
// member the app calls. Own code, written from the caller.
package com.meizu.flyme.reflect;

import android.view.Window;

/**
 * Flyme's dark status-bar icons are a device feature; without a Flyme system nothing changes.
 */
public final class StatusBarProxy {
    private StatusBarProxy() {
    }

    /** False: the icons were not changed. */
    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        return false;
    }
}
