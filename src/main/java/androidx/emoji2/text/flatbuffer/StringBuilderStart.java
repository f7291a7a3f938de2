package androidx.emoji2.text.flatbuffer;

/**
 * The app's own string helper (not an Emoji2 class).
 */
public final class StringBuilderStart {
    private StringBuilderStart() {
    }

    /** A new builder that starts with the given character. */
    public static StringBuilder withChar(char first) {
        return new StringBuilder().append(first);
    }
}
