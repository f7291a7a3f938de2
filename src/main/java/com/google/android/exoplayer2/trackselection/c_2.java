package com.google.android.exoplayer2.trackselection;

import java.util.List;

/**
 * The app's own helper for the ratio parsers (R8 merged it into this package; no ExoPlayer class
 * of this name exists): adds one parsed ratio to the list and returns the next index.
 */
public final class c_2 {

    private c_2() {
    }

    public static <T> int a(T value, List<T> list, int index, int step) {
        list.add(value);
        return index + step;
    }
}
