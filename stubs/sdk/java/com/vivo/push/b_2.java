// Stand-in for the vivo push SDK (com.vivo.push, not served): its registration state, under the R8
// names the app calls (c = the state, t = whether the device has the vivo push service, v = the
// registration id). Own code. No vivo push service exists and no device is registered here.
package com.vivo.push;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 c() {
        return INSTANCE;
    }

    public boolean t() {
        return false;
    }

    public String v() {
        return null;
    }
}
