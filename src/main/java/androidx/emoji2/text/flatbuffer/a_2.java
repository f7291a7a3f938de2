package androidx.emoji2.text.flatbuffer;

/**
 * The app's own outlined string helper (R8 name, parked in a library package).
 */
public final class a_2 {
    private a_2() {
    }

    /** A new builder that starts with the given character. */
    public static StringBuilder a(char first) {
        return new StringBuilder().append(first);
    }
}
