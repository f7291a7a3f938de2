package androidx.databinding;

/**
 * String helper of the app's data-binding mapper: joins a message and the received value.
 */
public final class StringJoin {
    private StringJoin() {
    }

    public static String joinTwo(String message, Object value) {
        return message + value;
    }
}
