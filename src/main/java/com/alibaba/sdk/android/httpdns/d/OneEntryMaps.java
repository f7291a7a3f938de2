package com.alibaba.sdk.android.httpdns.d;

import java.util.HashMap;

/**
 * The app's own map builder (not a class of the HTTPDNS library whose package holds it).
 */
public final class OneEntryMaps {
    private OneEntryMaps() {
    }

    /** A new map holding one entry. */
    public static <V> HashMap<String, V> newMap(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
