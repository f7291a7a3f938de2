package strings;

/**
 * Starts a text built by appending: every factory returns a StringBuilder that already holds the
 * given start.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder of(Object start) {
        return new StringBuilder(String.valueOf(start));
    }

    public static StringBuilder newBuilder(Object start) {
        return of(start);
    }

    public static StringBuilder create(Object start) {
        return of(start);
    }

    public static StringBuilder start(Object start) {
        return of(start);
    }

    public static StringBuilder startWith(Object start) {
        return of(start);
    }

    public static StringBuilder from(Object start) {
        return of(start);
    }

    public static StringBuilder build(Object start) {
        return of(start);
    }
}
