// Stand-in for the Meizu Flyme device helpers (com.meizu.flyme.reflect, closed, not served): only the
// member the app calls. Own code, written from the caller.
package com.meizu.flyme.reflect;

/**
 * Meizu's SmartBar is a device feature; the devices this app runs on here have none.
 */
public final class ActionBarProxy {
    private ActionBarProxy() {
    }

    public static boolean hasSmartBar() {
        return false;
    }
}
