package android.support.v4.media;

/**
 * The app's own outlined string helper (R8 name kept by the decompiler, not a support-library
 * class): a text followed by a number, e.g. a("0", 7) = "07".
 */
public final class d_2 {
    private d_2() {
    }

    public static String a(String prefix, int value) {
        return prefix + value;
    }
}
