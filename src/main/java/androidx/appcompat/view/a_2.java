package androidx.appcompat.view;

/**
 * The app's own outlined string helper (R8 name, parked in a library package).
 */
public final class a_2 {
    private a_2() {
    }

    /** a followed by b. */
    public static String a(String a, String b) {
        return a + b;
    }
}
