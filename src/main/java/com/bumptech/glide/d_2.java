package com.bumptech.glide;

import java.util.HashMap;

/**
 * The app's own outlined helpers (R8 names, not a Glide class). Enum values reach them as ints:
 * ordinal + 1, with 0 for none. Members are added as their callers come into the build.
 */
public final class d_2 {
    private d_2() {
    }

    /**
     * A new map holding one entry.
     */
    public static HashMap<String, String> a(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Whether two enum values are the same.
     */
    public static boolean d(int a, int b) {
        return a == b;
    }

    /**
     * The ordinal of an enum value.
     */
    public static int C(int value) {
        return value - 1;
    }

    /**
     * The ordinal of an enum value (the same as {@link #C(int)}).
     */
    public static int e(int value) {
        return value - 1;
    }

    public static String l(int value) {
        return String.valueOf(value);
    }

    /**
     * The tracked value of a user-agreement choice (UserAgreementChoice: 1 shown, 2 agreed,
     * 3 refused).
     */
    public static String m(int value) {
        return com.zalmetra.mobileshop.biz.analysis.UserAgreementChoice.values()[value - 1].getValue();
    }

    /**
     * The "mt" code of a tracked page or module, as the number itself.
     */
    public static String p(int value) {
        return String.valueOf(value);
    }

    /**
     * The "mt" (login method), "pos" (register step) and "tai" (login kind) codes of a
     * login/register report (AnalysisReporter), as the number itself like its ResultType/ExtType.
     */
    public static String i(int value) {
        return String.valueOf(value);
    }

    /**
     * The "mt" code of a rating-prompt report (AppCommentDialog: 1 shown, 2 stopped, 3 market,
     * 4 feedback), as the number itself.
     */
    public static String h(int value) {
        return String.valueOf(value);
    }

    public static String j(int value) {
        return String.valueOf(value);
    }

    public static String k(int value) {
        return String.valueOf(value);
    }

    /**
     * The resource type and sub type codes of an exposure record (RecordData title/subtitle), as
     * the number itself.
     */
    public static String q(int value) {
        return String.valueOf(value);
    }

    /**
     * The sort type of the brand goods list (BrandGoodsTabView: 2 new, 3 sales, 4/5 price up/down),
     * as the number itself.
     */
    public static String s(int value) {
        return String.valueOf(value);
    }

    /**
     * The file extension of an image format from imageformat.ImageFormatDetector.detect
     * (DiaryEditImageView).
     */
    public static String v(int format) {
        return imageformat.ImageFormatDetector.extension(format);
    }

    /**
     * A title card's text alignment ("align": left / center / right) as an enum value: 1 left,
     * 2 center, 3 right, 0 for none (TextStyleBlock).
     */
    public static int n(String align) {
        if ("left".equals(align)) {
            return 1;
        } else if ("center".equals(align)) {
            return 2;
        } else if ("right".equals(align)) {
            return 3;
        }
        return 0;
    }

    /**
     * The gravity of an alignment from {@link #n(String)}, vertically centred (TitleModuleView).
     */
    public static int o(int align) {
        switch (align) {
            case 2:
                return android.view.Gravity.CENTER;
            case 3:
                return android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL;
            default:
                return android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL;
        }
    }

}
