package dimen;

import android.content.Context;

import app.util3.ViewUtils;

/**
 * dp to pixel conversions of the card views, one class for the DimenUtils the module views import
 * from several packages. The conversions and screen sizes are ViewUtils' (rounded for dpToPx and its
 * aliases, truncated and null-safe for dpToPxOrZero; getScreenWidth is the long side).
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dp2pxFloat(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxFloat(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxInt(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxOrZero(Context context, int dp) {
        return ViewUtils.dpToPxOrZero(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ViewUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ViewUtils.getScreenHeight(context);
    }
}
