package com.alibaba.sdk.android.httpdns.a;

import java.util.HashMap;

/**
 * The app's own outlined map builder (R8 name, parked in a library package).
 */
public final class b_2 {
    private b_2() {
    }

    /** A new map holding two entries, the second put last. */
    public static <V> HashMap<String, V> a(String key1, V value1, String key2, V value2) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
