package androidx.fragment.app;

/**
 * The app's own outlined string helper (R8 name, parked in a library package).
 */
public final class d_2 {
    private d_2() {
    }

    /** Appends the three parts to the builder and returns its text. */
    public static String a(StringBuilder builder, Object a, Object b, Object c) {
        return builder.append(a).append(b).append(c).toString();
    }
}
