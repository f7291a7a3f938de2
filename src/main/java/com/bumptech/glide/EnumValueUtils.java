package com.bumptech.glide;

import java.util.HashMap;

/**
 * The app's own helpers (not a Glide class) for enum values, which reach them as ints:
 * ordinal + 1, with 0 for none; besides a one-entry map and an image format's extension.
 */
public final class EnumValueUtils {
    private EnumValueUtils() {
    }

    /**
     * A new map holding one entry.
     */
    public static HashMap<String, String> newMap(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Whether two enum values are the same.
     */
    public static boolean isSameValue(int a, int b) {
        return a == b;
    }

    /**
     * The ordinal of an enum value.
     */
    public static int ordinal(int value) {
        return value - 1;
    }

    public static String countText(int value) {
        return String.valueOf(value);
    }

    /**
     * The tracked value of a user-agreement choice (UserAgreementChoice: 1 shown, 2 agreed,
     * 3 refused).
     */
    public static String userAgreementChoiceValue(int value) {
        return com.zalmetra.mobileshop.biz.analysis.UserAgreementChoice.values()[value - 1].getValue();
    }

    /**
     * The "mt" code of a tracked page or module, as the number itself.
     */
    public static String pageMtCode(int value) {
        return String.valueOf(value);
    }

    /**
     * The "mt" (login method) code of a login/register report (AnalysisReporter), as the number
     * itself like its ResultType/ExtType.
     */
    public static String loginMethodCode(int value) {
        return String.valueOf(value);
    }

    /**
     * The "mt" code of a rating-prompt report (AppCommentDialog: 1 shown, 2 stopped, 3 market,
     * 4 feedback), as the number itself.
     */
    public static String ratingPromptCode(int value) {
        return String.valueOf(value);
    }

    /** The "pos" (register step) code of a login/register report, as the number itself. */
    public static String registerStepCode(int value) {
        return String.valueOf(value);
    }

    /** The "tai" (login kind) code of a login/register report, as the number itself. */
    public static String loginKindCode(int value) {
        return String.valueOf(value);
    }

    /**
     * The resource type and sub type codes of an exposure record (RecordData title/subtitle), as
     * the number itself.
     */
    public static String recordTypeCode(int value) {
        return String.valueOf(value);
    }

    /**
     * The sort type of the brand goods list (BrandGoodsTabView: 2 new, 3 sales, 4/5 price up/down),
     * as the number itself.
     */
    public static String sortTypeCode(int value) {
        return String.valueOf(value);
    }

    /**
     * The file extension of an image format from imageformat.ImageFormatDetector.detect
     * (DiaryEditImageView).
     */
    public static String imageExtension(int format) {
        return imageformat.ImageFormatDetector.extension(format);
    }

    /**
     * A title card's text alignment ("align": left / center / right) as an enum value: 1 left,
     * 2 center, 3 right, 0 for none (TextStyleBlock).
     */
    public static int parseAlign(String align) {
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
     * The gravity of an alignment from {@link #parseAlign(String)}, vertically centred (TitleModuleView).
     */
    public static int alignGravity(int align) {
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
