package app.security;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;

public class TextSpans {
    public static String toFormattedText(String txt) {
        return  "" + txt + "";
    }

    public static String toPlainText(String txt) {
        return "" + txt;
    }

    /**
     * @return The prefixed text, or null when {@code txt} is null.
     */
    public static String toDisplayText(String txt) {
        if (txt == null) return null;
        return "" + txt;
    }

    public static String toAltText(String txt) {
        return "" + txt;
    }

    /** A price as shown in a list (the same prefix as toPlainText). */
    public static String formatPrice(String txt) {
        return "" + txt;
    }

    /** A deducted amount (discount, coupon, points) as shown in a price breakdown. */
    public static String formatDiscountPrice(String txt) {
        return "" + txt;
    }

    /** The amount to pay as shown under a price breakdown. */
    public static String formatTotalPrice(String txt) {
        return "" + txt;
    }

    /**
     * Returns [text] followed by a suffix whose first character is drawn at [sizeSp] dip.
     */
    public static SpannableString appendSizedSuffix(String text, int sizeSp) {
        if (text == null) return null;
        int startIdx = text.length();
        String n = text + "";
        SpannableString spannable = new SpannableString(n);
        spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), startIdx, startIdx+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Returns [text] after a prefix whose first character is drawn at [sizeSp] dip.
     */
    public static SpannableString createSizedPrefix(String text, int sizeSp) {
        if (TextUtils.isEmpty(text)) return null;
        String n = "" + text;
        SpannableString spannable = new SpannableString(n);
        spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * @return True when [text] is empty, exactly `"0"`, or exactly `"0.00"`.
     */
    public static boolean isZeroAmount(String text) {
        return TextUtils.isEmpty(text) || "0".equals(text) || "0.00".equals(text);
    }

    /**
     * Draws the part of [amount] from the first "." onwards at [decimalSizeSp] sp in [color].
     * Returns [amount] unchanged when it has no ".".
     */
    public static CharSequence colorDecimalPart(final Context context, final String amount, final int decimalSizeSp, final int color) {
        if (!amount.contains(".")) return amount;
        SpannableString spannable = new SpannableString(amount);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, decimalSizeSp, context.getResources().getDisplayMetrics());
        spannable.setSpan(
            new TextAppearanceSpan(null, Typeface.NORMAL, (int) px, ColorStateList.valueOf(color), null),
            amount.indexOf("."),
            spannable.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }
}
