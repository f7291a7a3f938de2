// Stand-in for the Toaster library (com.hjq.toast, served on JitPack only): after init, shows a
// plain android.widget.Toast on the main thread at the gravity last set. Own code, only the members the
// app calls.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;

/**
 * Shows each message as a plain system Toast that takes only the gravity and offsets from the
 * style, unlike Toaster, which builds the toast's view from its IToastStyle.
 */
public final class ToastUtils {
    private static Application sApplication;
    private static IToastStyle<?> sStyle;
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        setStyle(style);
    }

    public static void setStyle(IToastStyle<?> style) {
        sStyle = style;
        if (style != null) {
            setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        }
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void show(int resId) {
        if (sApplication != null) {
            show(sApplication.getText(resId));
        }
    }

    public static void show(CharSequence text) {
        final Application app = sApplication;
        if (app == null || text == null || text.length() == 0) {
            return;
        }
        final int gravity = sGravity;
        final int x = sXOffset;
        final int y = sYOffset;
        Runnable r = () -> {
            Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
            if (gravity != -1) {
                toast.setGravity(gravity, x, y);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }
}
