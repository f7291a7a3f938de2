package android.support.v4.media;

/**
 * The app's own string helper (not a support-library class): a text followed by a number, e.g.
 * prefixed("0", 7) = "07".
 */
public final class NumberText {
    private NumberText() {
    }

    public static String prefixed(String prefix, int value) {
        return prefix + value;
    }
}
