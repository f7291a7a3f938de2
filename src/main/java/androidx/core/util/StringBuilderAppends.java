package androidx.core.util;

/**
 * The app's own string helper (not an AndroidX Core class).
 */
public final class StringBuilderAppends {
    private StringBuilderAppends() {
    }

    /** Appends the four parts to the builder and returns its text. */
    public static String appendFour(StringBuilder builder, Object a, Object b, Object c, Object d) {
        return builder.append(a).append(b).append(c).append(d).toString();
    }
}
