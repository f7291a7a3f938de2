package locale;

/**
 * The device's locale as sent with each request; filled on first use and reset when the
 * language changes.
 */
public final class LocaleInfo {
    /** Raw offset from UTC in seconds, as text. */
    public static String timeZoneOffset = "";
    /** BCP 47 tag of the configuration's locale. */
    public static String languageTag = "";
    public static String language = "";
    public static String country = "";

    private LocaleInfo() {
    }
}
