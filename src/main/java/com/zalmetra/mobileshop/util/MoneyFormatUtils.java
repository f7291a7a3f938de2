/*
 * Builds price strings by adding a currency sign or a suffix to an already formatted value. The
 * two SpannableString variants size only the added mark.
 */
package com.zalmetra.mobileshop.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

public class MoneyFormatUtils {
    public static String addYenSign(String value) {
        // A null value gives "¥null" by string concatenation; addYenSignNullable returns null
        // instead.
        return "¥" + value;
    }

    public static String addNegativeYenSign(String value) {
        return "-¥" + value;
    }

    public static SpannableString addYenSignSpan(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        SpannableString ret = new SpannableString("¥" + value);
        // Both null and empty values return null. The span covers index 0 to 1, only the sign, at
        // 14 dip.
        ret.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ret;
    }

    public static String addYenSignNullable(String value) {
        if (value == null) {
            return null;
        }
        return "¥" + value;
    }

    public static SpannableString addYuanSuffixSpan(String value, int size) {
        if (value == null) {
            return null;
        }
        int len = value.length();
        SpannableString ret = new SpannableString(value + "円");
        // The span covers only the appended mark: "12.50" has length 5, so it spans 5 to 6. An
        // empty value is allowed.
        ret.setSpan(new AbsoluteSizeSpan(size, true), len, len + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ret;
    }

    public static String addApproximateYuan(String value) {
        return "约合" + value + "元";
    }

    public static String addYuanSuffix(String value) {
        return value + "元";
    }

    public static String addDiscountSuffix(String value) {
        return value + "折";
    }
}
