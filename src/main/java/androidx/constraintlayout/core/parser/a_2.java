package androidx.constraintlayout.core.parser;

/**
 * The app's own outlined string helper (R8 name, parked in a library package).
 */
public final class a_2 {
    private a_2() {
    }

    /** A builder holding the five parts in order, for the caller to append more. */
    public static StringBuilder a(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
