package androidx.constraintlayout.motion.widget;

/**
 * The app's own outlined string helper (R8 name, parked in a library package).
 */
public final class b_2 {
    private b_2() {
    }

    /** The five parts joined in order. */
    public static String a(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }
}
