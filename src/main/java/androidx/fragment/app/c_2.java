package androidx.fragment.app;

/**
 * The app's own outlined string helper (R8 name, parked in a library package).
 */
public final class c_2 {
    private c_2() {
    }

    /** The four parts joined in order. */
    public static String a(Object a, Object b, Object c, Object d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }
}
