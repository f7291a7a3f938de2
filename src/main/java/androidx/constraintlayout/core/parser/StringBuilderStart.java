package androidx.constraintlayout.core.parser;

/**
 * The app's own string helper (not a ConstraintLayout class).
 */
public final class StringBuilderStart {
    private StringBuilderStart() {
    }

    /** A builder holding the five parts in order, for the caller to append more. */
    public static StringBuilder withFive(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
