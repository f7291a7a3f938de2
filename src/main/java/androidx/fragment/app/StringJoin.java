package androidx.fragment.app;

/**
 * The app's own string helper (not a Fragment library class).
 */
public final class StringJoin {
    private StringJoin() {
    }

    /** The four parts joined in order. */
    public static String joinFour(Object a, Object b, Object c, Object d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }
}
