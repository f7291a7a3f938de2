package androidx.fragment.app;

/**
 * The app's own string helper (not a Fragment library class).
 */
public final class StringBuilderAppends {
    private StringBuilderAppends() {
    }

    /** Appends the three parts to the builder and returns its text. */
    public static String appendThree(StringBuilder builder, Object a, Object b, Object c) {
        return builder.append(a).append(b).append(c).toString();
    }
}
