// Stand-in for the vivo push SDK (com.vivo.push, not served): its registration state, under the R8
// names the app calls (c = the state, v = the registration id). Own code. No device is registered
// here, so there is no registration id.
package com.vivo.push;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 c() {
        return INSTANCE;
    }

    public String v() {
        return null;
    }
}
