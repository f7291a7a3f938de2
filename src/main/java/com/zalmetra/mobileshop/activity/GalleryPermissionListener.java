/*
 * After storage permission is granted, opens the system image picker on external images under
 * request code 3, and the activity then crops the returned image; a denial does nothing.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.provider.MediaStore;

import com.zalmetra.mobileshop.util.PermissionUtil;

final class GalleryPermissionListener implements PermissionUtil.OnPermissionCheckListener {
    private AvatarDialogListener listener;

    GalleryPermissionListener(AvatarDialogListener avatardialoglistener) {
        listener = avatardialoglistener;
    }

    @Override
    public final void onPermissionGranted() {
        try {
            // ACTION_PICK on the media store returns the chosen image as the result Intent's data
            // URI, which onActivityResult reads.
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            listener.activity.startActivityForResult(intent, 3);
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
