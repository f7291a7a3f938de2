/*
 * Requests a set of runtime permissions and reports the outcome through PermissionCallback. Each
 * public entry picks a set by purpose and Android version and passes it to requestAll. requestAll
 * checks what is already held and registers a one-off launcher on the activity's
 * ActivityResultRegistry for the rest. When the answer arrives, it calls onGranted or denied.
 * Several entry points are plain aliases that lead to the same set.
 */
package com.zalmetra.component.util.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Asks for runtime permissions and tells the callback the outcome: onGranted when every asked
 * permission is held (at once when they already are), else onDenied and a long toast.
 * The request goes through the screen's ActivityResultRegistry, so the screen must be a
 * ComponentActivity; another Activity gets onDenied unless the permissions are already held.
 */
public final class AppPermissions {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Makes each registry key unique, so overlapping requests get separate launchers.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private AppPermissions() {
    }

    /** Camera and photo library (taking or choosing pictures). */
    public static void request(Activity activity, PermissionCallback callback) {
        // CAMERA plus the media permission: READ_MEDIA_IMAGES on Android 13 and later,
        // READ_EXTERNAL_STORAGE before that.
        requestAll(activity, callback, join(new String[]{Manifest.permission.CAMERA}, mediaPermissions()));
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback) {
        request(activity, callback);
    }

    public static void requestPermission(Activity activity, PermissionCallback callback) {
        request(activity, callback);
    }

    public static void requestCameraPermission(Activity activity, PermissionCallback callback) {
        requestAll(activity, callback, Manifest.permission.CAMERA);
    }

    public static void requestCamera(Activity activity, PermissionCallback callback) {
        requestCameraPermission(activity, callback);
    }

    /** Reading the photo library. */
    public static void requestStoragePermission(Activity activity, PermissionCallback callback) {
        requestAll(activity, callback, mediaPermissions());
    }

    public static void requestGalleryPermission(Activity activity, PermissionCallback callback) {
        requestStoragePermission(activity, callback);
    }

    /** Saving a file to shared storage (needs no permission from Android 10 on). */
    public static void requestWritePermission(Activity activity, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // An empty set, so requestAll finds nothing missing and calls onGranted at once.
            requestAll(activity, callback);
        } else {
            requestAll(activity, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private static String[] mediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private static String[] join(String[] a, String[] b) {
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private static void requestAll(final Activity activity, final PermissionCallback callback, String... permissions) {
        // A null activity ends the request with no callback at all.
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // This is also the path taken for an empty permission list.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            denied(activity, callback);
            return;
        }
        // The one-element array lets the result lambda reach the launcher that register returns,
        // since the lambda is built before the launcher exists.
        final ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        // The launcher is registered with a key instead of a lifecycle owner, so the registry
        // keeps it until unregister is called; the result handler does that first.
        holder[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "app_permissions_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    // An empty result, such as a cancelled request, counts as denied; otherwise
                    // every requested permission must come back true.
                    boolean granted = !result.isEmpty();
                    for (Boolean value : result.values()) {
                        granted &= Boolean.TRUE.equals(value);
                    }
                    if (granted) {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    } else {
                        denied(activity, callback);
                    }
                });
        // Only the missing permissions are requested, so the result map covers just those.
        holder[0].launch(missing.toArray(new String[0]));
    }

    private static void denied(Activity activity, PermissionCallback callback) {
        if (callback != null) {
            callback.onDenied();
        }
        // The toast shows after onDenied, using the activity as its context.
        Toast.makeText(activity, R.string.permission_tips, Toast.LENGTH_LONG).show();
    }
}
