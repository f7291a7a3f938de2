package androidx.constraintlayout.motion.widget;

/**
 * The app's own string helper (not a ConstraintLayout class).
 */
public final class StringJoin {
    private StringJoin() {
    }

    /** The five parts joined in order. */
    public static String joinFive(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }
}
