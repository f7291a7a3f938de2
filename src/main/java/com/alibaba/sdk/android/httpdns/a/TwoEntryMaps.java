package com.alibaba.sdk.android.httpdns.a;

import java.util.HashMap;

/**
 * The app's own map builder (not a class of the HTTPDNS library whose package holds it).
 */
public final class TwoEntryMaps {
    private TwoEntryMaps() {
    }

    /** A new map holding two entries, the second put last. */
    public static <V> HashMap<String, V> newMap(String key1, V value1, String key2, V value2) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
