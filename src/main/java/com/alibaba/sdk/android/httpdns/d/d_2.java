package com.alibaba.sdk.android.httpdns.d;

import java.util.HashMap;

/**
 * The app's own outlined map builder (R8 name, parked in a library package).
 */
public final class d_2 {
    private d_2() {
    }

    /** A new map holding one entry. */
    public static <V> HashMap<String, V> a(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
