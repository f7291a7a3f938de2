package com.heytap.mcssdk;

import java.util.Collection;

/**
 * The app's own small helpers (R8 parked them under a push-SDK package name; they are not part of
 * that SDK): an empty-collection test and a colour blend.
 * The goods tests m/j/l that the goods, cart and community code call take the goods models of the
 * net-models part and are added here with it.
 */
public final class b_2 {
    private b_2() {
    }

    /** true when the collection is null or holds nothing. */
    public static boolean k(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Blends two ARGB colours channel by channel: fraction 0 gives {@code from}, 1 gives
     * {@code to}, 0.5 the midpoint.
     */
    public static int d(float fraction, int from, int to) {
        int a = blend((from >>> 24) & 0xff, (to >>> 24) & 0xff, fraction);
        int r = blend((from >> 16) & 0xff, (to >> 16) & 0xff, fraction);
        int g = blend((from >> 8) & 0xff, (to >> 8) & 0xff, fraction);
        int b = blend(from & 0xff, to & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float fraction) {
        return from + Math.round((to - from) * fraction);
    }
}
