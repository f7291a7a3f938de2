/*
 * Static helpers over a Context's resources. dp sizes become pixels through the display density,
 * and screen and status bar sizes come from DisplayMetrics and dimension resources. Toasts are
 * shown through the application context after a check for null or empty text. Every dp method ends
 * in dpToPxFloat, so changing that one method changes all conversions; the int overloads widen to
 * float first.
 */
package com.zalmetra.mobileshop.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Locale;

/**
 * Screen sizes, dp conversion and toasts for the views and screens.
 */
public final class UiUtil {

    private UiUtil() {
    }

    /**
     * Pixels for a size in dp, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // Math.round rounds half up: 0.5 dp at density 3.0 gives 1.5, which becomes 2 px.
        return Math.round(dpToPxFloat(context, dp));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static float dpToPxFloat(Context context, float dp) {
        // The result is unrounded: 10 dp at density 2.75 gives 27.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxInt(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height of the system status bar, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the android package has no such dimen, and the check keeps
        // getDimensionPixelSize from being called with that id.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(long seconds) {
        // Negative input counts as 0 and gives "00:00". For 3725 s, hours is 1, minutes is (3725 %
        // 3600) / 60 = 2 and seconds is 5, so the result is "1:02:05". For 125 s, hours is 0 and
        // the result is "02:05".
        long s = Math.max(0, seconds);
        long hours = s / 3600;
        long minutes = (s % 3600) / 60;
        long secs = s % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        // The null check has to come before getString, which needs the context; an empty string
        // resource is then stopped by the text overload.
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId), duration);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastText(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    /**
     * A toast in the middle of the screen.
     */
    public static void showNotice(Context context, CharSequence text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen instead of
        // its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** True when the goods shows its yen price (tax-free on and a yen price given). */
    public static boolean shouldShowJpPrice(com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods goods) {
        // Delegates entirely to ShopUtils.isYenPriceShown and adds no check of its own.
        return com.heytap.mcssdk.ShopUtils.isYenPriceShown(goods);
    }
}
