/*
 * Reads whether the app may post notifications and opens the system settings pages that change
 * this. Notification settings fall back to the app details page when they cannot open. Both pages
 * start through one helper that adds a new-task flag for contexts that are not an Activity and
 * turns a failed start into false.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.ZalmetraApp;

/**
 * System settings of the app: whether notifications (and so pushes) may show, the screens that
 * change them, and runtime permissions.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    public static boolean isNotificationEnabled(Context context) {
        // A null context gives false here, not an exception.
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled() {
        // This form and the forms below it check the application object instead of a given
        // context.
        return isNotificationEnabled(ZalmetraApp.getApplication());
    }

    public static boolean areNotificationsEnabled() {
        return isNotificationEnabled();
    }

    public static boolean isPushEnabled() {
        return isNotificationEnabled();
    }

    public static boolean isPushDisabled() {
        // Because this is a plain negation, a missing application object counts as disabled.
        return !isNotificationEnabled();
    }

    public static boolean hasPermission(Context context, String permission) {
        // Unlike the other methods, this one needs a non-null context and a non-null permission.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the system page of this app's notification settings; false when none could start.
     */
    public static boolean openNotificationSettings(Context context) {
        if (context == null) {
            return false;
        }
        // The package extra picks this app's own page. On systems with no activity for this
        // action, start returns false.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (start(context, intent)) {
            return true;
        }
        // When the notification page cannot open, the app details page is the fallback.
        return openSettings(context);
    }

    public static boolean openNotificationSetting(Context context) {
        return openNotificationSettings(context);
    }

    /**
     * Opens the system page of this app's details; false when it could not start.
     */
    public static boolean openSettings(Context context) {
        if (context == null) {
            return false;
        }
        // The package: URI with this app's package name selects its details screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a Service or Application
        // context throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            // A missing settings activity or a refused start throws a RuntimeException, and that
            // becomes false here.
            return false;
        }
    }
}
