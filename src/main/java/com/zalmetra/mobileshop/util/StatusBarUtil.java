/*
 * Controls a window's status and navigation bars: height, color, icon tone, full-screen and
 * immersive modes. Methods check the API level before using newer flags, and setStatusBarDarkMode
 * chooses among the stock light-status-bar flag, MIUI extra flags set by reflection and the Flyme
 * proxy, using RomUtils for detection. Most methods return early on a null window or activity.
 */
package com.zalmetra.mobileshop.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.flyme.reflect.StatusBarProxy;
import com.zalmetra.mobileshop.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    // 获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        try {
            // Reads the system's own status_bar_height resource id from the internal R$dimen
            // class; if that reflection fails, the app's R.dimen.status_bar_height is used. The
            // system value is rounded by getDimensionPixelSize, the fallback truncated by
            // getDimensionPixelOffset.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getResources().getDimensionPixelOffset(R.dimen.status_bar_height);
    }


    public static void setStatusBarColor(Window window, int color) {
        if (window == null) {
            return;
        }
        // Below API 21 the call does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(color);
        }
    }

    /**
     * 状态栏透明的处理
     *
     * @param window
     */
    public static void setFullScreenLayout(Window window) {
        if (window == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // ORs onto the current flags so earlier settings such as the light status bar stay,
            // and lays content out beneath the status bar.
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static void setImmersiveStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            final View decorView = activity.getWindow().getDecorView();
            // Replaces all existing UI flags; sticky immersive lets a swipe show the bar briefly
            // without leaving full screen.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // On API 28 and up, content may extend into the display cutout along the short
                // edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                // When the system clears FULLSCREEN because the bar has become visible, the flags
                // are applied again, this time adding LAYOUT_FULLSCREEN.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            });
        }
    }

    public static boolean setStatusBarDarkMode(Window window, boolean darkmode) {
        if (window == null) {
            return false;
        }

        // Old MIUI is checked first, so it uses its own flag even on API 23 and up; newer MIUI
        // reaches the MIUI branch only below 23. Returns true when a mechanism was applied, false
        // when none fits or reflection fails.
        if (RomUtils.isOldMiui()) {
            return setMiuiStatusBarDarkMode(window, darkmode);
        } else if (Build.VERSION.SDK_INT >= 23) {
            int flags = window.getDecorView().getSystemUiVisibility();
            if (darkmode) {
                // The light-status-bar flag draws dark icons, so darkmode true means dark icons on
                // a light bar.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            return true;
        } else if (RomUtils.isMiui()) {
            return setMiuiStatusBarDarkMode(window, darkmode);
        } else if (RomUtils.hasSmartBar()) {
            // Smart bar devices that reach this branch use the Flyme proxy's dark-icon call and
            // return its result.
            return StatusBarProxy.setStatusBarDarkIcon(window, darkmode);
        }
        return false;
    }

    /**
     * 隐藏状态栏和导航栏
     *
     * @param activity
     */
    public static void setImmersiveMode(Activity activity) {
        int flags;
        if (Build.VERSION.SDK_INT >= 19) {
            // Sets these flags outright, replacing any set earlier; non-sticky IMMERSIVE means a
            // user swipe brings the bars back and clears the flags.
            flags = View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // activity must be non-null here, as nothing guards it.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 全屏显示
     */
    public static void setFullscreen(Activity activity) {
        if (activity == null) {
            return;
        }
        // Both flags are added on top of the window's existing ones; clearFullscreen removes the
        // same pair.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); // 使内容充满全屏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
    }

    /**
     * 去除全屏显示
     */
    public static void clearFullscreen(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); // 不充满全屏
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 显示状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Also drops a translucent status flag set elsewhere, so the bar becomes opaque.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 状态栏不透明
        }
    }

    private static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        if (window == null) {
            return false;
        }

        boolean result = false;
        Class clazz = window.getClass();
        try {
            int darkModeFlag;
            // MIUI exposes the dark-mode bit as a static field; setExtraFlags(value, mask) changes
            // only the masked bit, so passing the bit sets it and passing 0 clears it. A missing
            // class, field or method lands in the catch and the result stays false.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag); // 黑色文字
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);// 白色文字
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
