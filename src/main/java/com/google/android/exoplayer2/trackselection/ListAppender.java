package com.google.android.exoplayer2.trackselection;

import java.util.List;

/**
 * The app's own helper for loops that fill a list, such as the ratio parsers (not an ExoPlayer
 * class): adds one value to the list and returns the next index.
 */
public final class ListAppender {

    private ListAppender() {
    }

    public static <T> int appendAndAdvance(T value, List<T> list, int index, int step) {
        list.add(value);
        return index + step;
    }
}
