package stickyscroll;

/**
 * A view that a sticky container scrolls, flings and tells about its scroll offset (imported
 * under scroll and stickyscroll). The View methods canScrollVertically and scrollBy are the ones
 * the container calls; the rest have empty defaults for views that ignore them.
 */
public interface ScrollListener {
    boolean canScrollVertically(int direction);

    void scrollBy(int x, int y);

    /** Continues a fling the container could not finish, at the given velocity (px/s). */
    default void fling(int velocity) {
    }

    /** The container's scroll offset changed. */
    default void dispatchScrollOffset(int offset) {
    }

    default void onScroll(int distance) {
    }

    default void onPageSelected(int position) {
    }
}
