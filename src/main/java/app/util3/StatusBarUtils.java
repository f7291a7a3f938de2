/*
 * Controls system bar appearance for an activity window: immersive full-screen modes, layout under
 * the status bar, light or dark status bar icons, and the status bar height. Some methods
 * overwrite every visibility flag while others OR into the current ones, so call order matters; on
 * MIUI, icon color goes through a reflective vendor window API instead.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalmetra.mobileshop.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.device.LoginHelper;

/**
 * 状态栏的工具类
 */

public class StatusBarUtils {

    /**
     * 设置沉浸式全屏
     *
     * @param activity 参数
     */
    public static void setFullscreen(Activity activity) {
        final int apiLevel = Build.VERSION.SDK_INT;
        View decorView = activity.getWindow().getDecorView();
        // Replaces every existing visibility flag; with non-sticky IMMERSIVE, nothing in this
        // method hides the bars again once a swipe reveals them.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
        // From API 28, short-edges cutout mode lets the window draw into the display cutout along
        // the short edges.
        if (apiLevel >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }


    /**
     * 获取状态栏高度
     *
     * @param context 参数
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(final Context context) {
        int statusBarHeight = 0;
        try {
            // The status bar dimension id is read from the platform's internal R class by
            // reflection, then resolved in pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as the class or field being absent, falls back to the app's own
            // status_bar_height dimension, converted by truncation instead of rounding.
            statusBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
        }
        return statusBarHeight;
    }

    /**
     * 设置沉浸式全屏，状态栏再次显示时重新隐藏
     *
     * @param activity 参数
     */
    public static void setTransparentStatusBar(Activity activity) {

        final int apiLevel = Build.VERSION.SDK_INT;
        final View decorView = activity.getWindow().getDecorView();

        // Sticky immersive mode reveals bars only temporarily after a swipe; LAYOUT_STABLE keeps
        // layout insets fixed while bars come and go.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        if (apiLevel >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }

        // This listener replaces any earlier one on the decor view; whenever the FULLSCREEN bit is
        // found cleared, it reapplies the flags and also adds LAYOUT_FULLSCREEN so content lays
        // out under the status bar.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    /**
     * 设置状态栏文字黑色 or 白色
     *
     * @param window 相关参数
     * @return 成功 or 失败
     */
    public static boolean setStatusBarDarkMode(Window window, boolean darkmode) {
        // A null window reports failure without changing anything.
        if (null == window) {
            return false;
        }
        boolean result = false;
        if (LoginHelper.isMiui()) {
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag is a static field, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);
                Class<?> c = window.getClass();
                Method extraFlagField = c.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: dark mode writes the flag bit, otherwise
                // 0 is written into the same bit.
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // Any reflection failure skips this line and the method returns false.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int flags = window.getDecorView().getSystemUiVisibility();
            if (darkmode) {
                // LIGHT_STATUS_BAR requests dark icons on a light bar, so darkmode true means dark
                // text; other visibility bits are kept.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.getDecorView().setSystemUiVisibility(flags);
            result = true;
        }
        return result;
    }


    /**
     * 让内容延伸到状态栏下方
     */
    public static void setLayoutFullscreen(Window window) {
        if (window == null) {
            return;
        }
        // Flags are ORed into the current value, so earlier flags such as FULLSCREEN stay set.
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        //View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  全屏显示内容（状态栏会遮挡部分内容）。
        //View.SYSTEM_UI_FLAG_LAYOUT_STABLE：为了让视图稳定。图片伸展到状态栏
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

}
