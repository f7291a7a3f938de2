/*
 * Process-wide singleton mapping string keys to weakly held objects, so cached values can be
 * garbage-collected whenever nothing else references them.
 */
package app.util3;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakCache {

    private final Map<String, WeakReference<Object>> cache = new HashMap<>();

    private static WeakCache instance;

    public static WeakCache getInstance() {
        if (instance == null) {
            synchronized (WeakCache.class) {
                if (instance == null) {
                    instance = new WeakCache();
                }
            }
        }
        return instance;
    }

    public Object get(String key) {
        WeakReference<Object> weakObject = cache.get(key);
        // A missing key and a collected value both return null; entries for collected values stay
        // in the map until put overwrites the key.
        return weakObject != null ? weakObject.get() : null;
    }

    public void put(String key, Object object) {
        cache.put(key, new WeakReference<>(object));
    }
}
