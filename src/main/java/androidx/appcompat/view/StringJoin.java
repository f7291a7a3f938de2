package androidx.appcompat.view;

/**
 * The app's own string helper (not an AppCompat class).
 */
public final class StringJoin {
    private StringJoin() {
    }

    /** first followed by second. */
    public static String joinTwo(String first, String second) {
        return first + second;
    }
}
