package android.support.v4.media;

/**
 * The app's own outlined string helper (R8 name kept by the decompiler, not a support-library
 * class): joins its parts in order.
 */
public final class h_2 {
    private h_2() {
    }

    public static String a(String first, String second, String third) {
        return first + second + third;
    }
}
