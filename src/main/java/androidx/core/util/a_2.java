package androidx.core.util;

/**
 * The app's own outlined string helper (R8 name, parked in a library package).
 */
public final class a_2 {
    private a_2() {
    }

    /** Appends the four parts to the builder and returns its text. */
    public static String a(StringBuilder builder, Object a, Object b, Object c, Object d) {
        return builder.append(a).append(b).append(c).append(d).toString();
    }
}
