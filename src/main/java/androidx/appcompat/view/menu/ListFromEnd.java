package androidx.appcompat.view.menu;

import java.util.List;

/**
 * The app's own list helper (not an AppCompat class).
 */
public final class ListFromEnd {
    private ListFromEnd() {
    }

    /** The element fromEnd places from the end: 1 is the last one (the paging cursor of a loaded list). */
    public static Object get(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }
}
