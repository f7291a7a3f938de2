package androidx.databinding;

/**
 * String helper of the app's data-binding mapper: joins a message and the received value.
 */
public final class a_2 {
    private a_2() {
    }

    public static String a(String message, Object value) {
        return message + value;
    }
}
