/*
 * Loads the app's font files from assets and hands out typefaces by role. Every role getter maps
 * to one of three asset paths and goes through getTypeface(Context, String). That method keeps
 * each typeface in a static map keyed by path, so each file is read once. The map is guarded by
 * synchronizing that one method on the class, so the role getters need no lock of their own.
 * getDefaultTypeface skips the assets and returns the platform default.
 */
package app.security;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's typefaces from src/main/assets/fonts, each loaded once: bold for prices and numbers,
 * medium for currency signs, prefixes and secondary text, regular for plain text.
 */
public final class FontUtils {
    private static final String BOLD = "fonts/OPPOSans-B.ttf";
    private static final String MEDIUM = "fonts/OPPOSans-M.ttf";
    private static final String REGULAR = "fonts/OPPOSans-R.ttf";

    /**
     * Keyed by asset path with no removal. It holds three typefaces unless callers pass other
     * paths to the public loader.
     */
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontUtils() {
    }

    /**
     * The typeface of an asset font file, loaded on first use and kept.
     */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            // The application context's assets are used so that the static cache does not hold on
            // to an Activity.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            CACHE.put(assetPath, typeface);
        }
        return typeface;
    }

    /**
     * The price typeface, bold.
     */
    public static Typeface getTypeface(Context context) {
        // This uses the same bold file as every price, number and bold getter below, so all of
        // them share one cached instance.
        return getTypeface(context, BOLD);
    }

    public static Typeface getPriceTypeface(Context context) {
        return getTypeface(context, BOLD);
    }

    public static Typeface priceTypeface(Context context) {
        return getTypeface(context, BOLD);
    }

    public static Typeface primaryTypeface(Context context) {
        return getTypeface(context, BOLD);
    }

    public static Typeface getMainPriceTypeface(Context context) {
        return getTypeface(context, BOLD);
    }

    public static Typeface getBoldPriceTypeface(Context context) {
        return getTypeface(context, BOLD);
    }

    public static Typeface getDownPaymentTypeface(Context context) {
        return getTypeface(context, BOLD);
    }

    public static Typeface getShippingPriceTypeface(Context context) {
        return getTypeface(context, BOLD);
    }

    public static Typeface getNumberTypeface(Context context) {
        return getTypeface(context, BOLD);
    }

    public static Typeface getBoldTypeface(Context context) {
        return getTypeface(context, BOLD);
    }

    /**
     * The prefix, currency, text and secondary getters all share the medium file.
     */
    public static Typeface getPrefixTypeface(Context context) {
        return getTypeface(context, MEDIUM);
    }

    public static Typeface getPricePrefixTypeface(Context context) {
        return getTypeface(context, MEDIUM);
    }

    public static Typeface currencyTypeface(Context context) {
        return getTypeface(context, MEDIUM);
    }

    public static Typeface getTextTypeface(Context context) {
        return getTypeface(context, MEDIUM);
    }

    public static Typeface secondaryTypeface(Context context) {
        return getTypeface(context, MEDIUM);
    }

    public static Typeface getSecondaryTypeface(Context context) {
        return getTypeface(context, MEDIUM);
    }

    public static Typeface getRegularTypeface(Context context) {
        return getTypeface(context, REGULAR);
    }

    /**
     * The system's default typeface, for text that keeps the platform font.
     */
    public static Typeface getDefaultTypeface(Context context) {
        // The context is unused; nothing is loaded or cached here.
        return Typeface.DEFAULT;
    }

    /**
     * Holds the price typeface for views that fetch it many times.
     */
    public static final class FontHolder {
        private FontHolder() {
        }

        public static Typeface getTypeface(Context context) {
            // Delegates to the shared cache, so it returns the same instance as the bold getters
            // of FontUtils.
            return FontUtils.getTypeface(context, BOLD);
        }
    }
}
