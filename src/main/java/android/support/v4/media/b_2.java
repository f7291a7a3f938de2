package android.support.v4.media;

/**
 * The app's own outlined string helper (R8 name kept by the decompiler, not a support-library
 * class): finishes a started StringBuilder with two more parts, e.g.
 * a(new StringBuilder("a"), "b", "c") = "abc".
 */
public final class b_2 {
    private b_2() {
    }

    public static String a(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
