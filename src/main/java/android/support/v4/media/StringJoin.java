package android.support.v4.media;

/**
 * The app's own string helper (not a support-library class): joins its parts in order.
 */
public final class StringJoin {
    private StringJoin() {
    }

    public static String joinThree(String first, String second, String third) {
        return first + second + third;
    }
}
