// Stand-in for the vivo push SDK (com.vivo.push, not served): its push client, under the R8 names
// the app calls (a = get the client, b = set up, c = turn push on). Own code. No vivo push service
// exists here, so turning push on reports that push is not supported.
package com.vivo.push;

import android.content.Context;

public final class a_2 {
    /** The state given when the device has no vivo push service. */
    public static final int STATE_NOT_SUPPORTED = 101;

    private static a_2 instance;

    private a_2() {
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Sets the client up (nothing to set up here). */
    public void b() {
    }

    public void c(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }
}
