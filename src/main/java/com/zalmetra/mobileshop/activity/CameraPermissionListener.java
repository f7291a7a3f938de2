/*
 * Once camera and storage permission is granted, launches the system camera under request code 2,
 * and the activity's onActivityResult picks up the photo; a denial does nothing.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.net.Uri;

import com.zalmetra.mobileshop.util.ImageUtil;
import com.zalmetra.mobileshop.util.PermissionUtil;

final class CameraPermissionListener implements PermissionUtil.OnPermissionCheckListener {
    private AvatarDialogListener listener;

    CameraPermissionListener(AvatarDialogListener avatardialoglistener) {
        listener = avatardialoglistener;
    }

    @Override
    public final void onPermissionGranted() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The photo is written to avatar.jpg, the same file that request code 2 later hands to
            // the crop step.
            intent.putExtra("output", Uri.fromFile(ImageUtil.getPicFile("avatar.jpg")));
            listener.activity.startActivityForResult(intent, 2);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return;
    }

    @Override
    public final void onPermissionDenied() {
    }
}
