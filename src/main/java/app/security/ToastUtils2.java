/*
 * Converts dp and sp sizes into whole pixels for the current display, and shows short text toasts.
 * The many overloads and aliases are thin wrappers: every dp conversion ends in dpToPx(Context,
 * float), and every toast ends in show(Context, CharSequence), which checks its input and builds
 * the toast.
 */
package app.security;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

import com.zalmetra.mobileshop.ZalmetraApp;

/**
 * Bottom toasts and dp/sp conversion for the screens. The forms without a Context show the toast
 * through the application.
 */
public final class ToastUtils2 {

    private ToastUtils2() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, so 10dp at density 2.75 gives 27.5, which becomes 28. A
        // null context throws here.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Like dpToPx, but 0 without a context.
     */
    public static int dpToPxOrZero(Context context, float dp) {
        return context == null ? 0 : dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // The sp unit follows the user's font-size setting as well as the density, so the same sp
        // value can give more pixels when system text is enlarged.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        // This is the width in the context's display metrics, so it can change after a rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void show(CharSequence text) {
        // If the application object is null here, the null check in show returns without a toast.
        show(ZalmetraApp.getApplication(), text);
    }

    public static void show(Context context, CharSequence text) {
        // A null context, a null text or an empty text is ignored quietly, so no empty toast
        // bubble is shown.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // The toast is built on the application context, not on the given one, and always uses the
        // short duration.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // An unknown resource id makes getString throw, and nothing here catches that.
            show(context, context.getString(resId));
        }
    }

    /**
     * The showToast, showToastRes, showMessage and showMessageRes methods only forward their
     * arguments to show.
     */
    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessageRes(Context context, int resId) {
        show(context, resId);
    }
}
