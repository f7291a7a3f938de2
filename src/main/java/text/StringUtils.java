package text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Emptiness and value checks for the strings, JSON values and lists that come back from the server,
 * plus a few string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, an empty text, a JSON object or array without entries, an empty collection,
     * map or array.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).length() == 0;
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean isEmptyJson(Object json) {
        return isEmpty(json);
    }

    public static boolean isJsonEmpty(Object json) {
        return isEmpty(json);
    }

    public static boolean isEmptyObject(Object json) {
        return isEmpty(json);
    }

    public static boolean isObjectEmpty(Object json) {
        return isEmpty(json);
    }

    public static boolean isEmptyArray(Object array) {
        return isEmpty(array);
    }

    public static boolean isArrayEmpty(Object array) {
        return isEmpty(array);
    }

    public static boolean isEmptyText(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isTextEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEmptyString(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean hasText(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True for null or a text of white space only.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * True when the text parses as a number ("12", "-3.5").
     */
    public static boolean isNumeric(CharSequence text) {
        return toNumber(text) != null;
    }

    public static boolean isNumber(CharSequence text) {
        return isNumeric(text);
    }

    /**
     * True when the text is a number other than zero ("0.00" is zero).
     */
    public static boolean isNonZero(CharSequence text) {
        Double number = toNumber(text);
        return number != null && number != 0d;
    }

    /**
     * True when the text is a number greater than zero.
     */
    public static boolean isPositive(CharSequence text) {
        Double number = toNumber(text);
        return number != null && number > 0d;
    }

    public static boolean isValidAmount(CharSequence text) {
        return isPositive(text);
    }

    /**
     * True when the text is a number equal to zero.
     */
    public static boolean isZeroValue(CharSequence text) {
        Double number = toNumber(text);
        return number != null && number == 0d;
    }

    /**
     * A price or amount has a value when it is not empty and not a zero number.
     */
    public static boolean hasValue(CharSequence text) {
        return !isEmpty(text) && !isZeroValue(text);
    }

    /**
     * An id is valid when it is not empty and not "0".
     */
    public static boolean isValidId(CharSequence id) {
        return !isEmpty(id) && !"0".equals(id.toString().trim());
    }

    public static boolean isEmptyValue(CharSequence id) {
        return !isValidId(id);
    }

    public static boolean isUrl(CharSequence text) {
        if (isEmpty(text)) {
            return false;
        }
        String s = text.toString().trim().toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://");
    }

    /**
     * True when Color.parseColor accepts the text ("#RRGGBB", "#AARRGGBB" or a colour name).
     */
    public static boolean isValidColor(String color) {
        if (isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The string resource with its format arguments filled in.
     */
    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        return formatString(context, resId, args);
    }

    public static String format(Context context, int resId, Object... args) {
        return formatString(context, resId, args);
    }

    /**
     * Width in pixels of the text drawn at the given size in sp.
     */
    public static float measureTextWidth(Context context, CharSequence text, int textSizeSp) {
        if (isEmpty(text)) {
            return 0f;
        }
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        return paint.measureText(text.toString());
    }

    /**
     * AES/CBC/PKCS5 decryption of data with the UTF-8 bytes of key and iv, as UTF-8 text.
     */
    public static String decrypt(byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private static Double toNumber(CharSequence text) {
        if (isBlank(text)) {
            return null;
        }
        try {
            double value = Double.parseDouble(text.toString().trim());
            return Double.isNaN(value) ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
