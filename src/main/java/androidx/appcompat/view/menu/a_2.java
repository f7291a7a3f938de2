package androidx.appcompat.view.menu;

import java.util.List;

/**
 * The app's own outlined list helper (R8 parked it in this AppCompat package; it is not an
 * AppCompat class).
 */
public final class a_2 {
    private a_2() {
    }

    /** The element fromEnd places from the end: 1 is the last one (the paging cursor of a loaded list). */
    public static Object a(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }
}
