package android.support.v4.media;

/**
 * The app's own string helper (not a support-library class): finishes a started StringBuilder
 * with two more parts, e.g. appendTwo(new StringBuilder("a"), "b", "c") = "abc".
 */
public final class StringBuilderAppends {
    private StringBuilderAppends() {
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
