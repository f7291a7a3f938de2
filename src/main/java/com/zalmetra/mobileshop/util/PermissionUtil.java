/*
 * Wraps RxPermissions runtime requests so callers get a plain callback instead of a stream. Each
 * method builds RxPermissions on the given activity and subscribes to its single boolean result. A
 * true result goes to onPermissionGranted on a non-null listener, and a false result shows the
 * permission_tips toast.
 */
package com.zalmetra.mobileshop.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalmetra.mobileshop.R;

import io.reactivex.functions.Consumer;

public class PermissionUtil {
    /**
     * Callback for one request's outcome; the listener may be null, and each call below checks it
     * before invoking.
     */
    public interface OnPermissionCheckListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    @SuppressLint("CheckResult")
    public static void requestCameraPermission(Activity activity, OnPermissionCheckListener listener) {
        // The returned subscription is not kept, hence the CheckResult suppression; the lambda
        // receives the camera grant result.
        new RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe((Consumer<Boolean>) aBoolean -> {
            if (aBoolean) {
                if (listener != null) {
                    listener.onPermissionGranted();
                }
            } else {
                if (listener != null) {
                    // On camera denial the listener is told first, then the toast is shown.
                    listener.onPermissionDenied();
                }
                Toast.makeText(activity, R.string.permission_tips, Toast.LENGTH_LONG).show();
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void requestStoragePermission(Activity activity, OnPermissionCheckListener listener) {
        // A denial on this path only shows the toast.
        new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe((Consumer<Boolean>) aBoolean -> {
                    if (aBoolean) {
                        if (listener != null) {
                            listener.onPermissionGranted();
                        }
                    } else {
                        Toast.makeText(activity, R.string.permission_tips, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void requestPermissions(Activity activity, OnPermissionCheckListener listener, String... permissions) {
        // RxPermissions folds several permissions into one boolean that is true only when all are
        // granted, so a single refusal takes the toast branch.
        new RxPermissions(activity).request(permissions)
                .subscribe((Consumer<Boolean>) aBoolean -> {
                    if (aBoolean) {
                        if (listener != null) {
                            listener.onPermissionGranted();
                        }
                    } else {
                        Toast.makeText(activity, R.string.permission_tips, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
