package strings;

/**
 * Starts a StringBuilder with a first part, so a text can be built in one chained expression. All
 * the names do the same; the first part may be any object (its String.valueOf form is used).
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder create(Object first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder of(Object first) {
        return create(first);
    }

    public static StringBuilder start(Object first) {
        return create(first);
    }

    public static StringBuilder startWith(Object first) {
        return create(first);
    }

    public static StringBuilder from(Object first) {
        return create(first);
    }

    public static StringBuilder newBuilder(Object first) {
        return create(first);
    }

    public static StringBuilder build(Object first) {
        return create(first);
    }
}
