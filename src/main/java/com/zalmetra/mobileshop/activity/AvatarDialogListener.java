/*
 * Routes the choice from the avatar source dialog. Item 0 asks for camera and storage permissions
 * and hands on to CameraPermissionListener; any other item asks for storage permission and hands
 * on to GalleryPermissionListener. Both listeners keep this object to reach the activity.
 */
package com.zalmetra.mobileshop.activity;

import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.PermissionUtil;

final class AvatarDialogListener implements DialogUtils.OnDialogItemClickListener {
    final CompleteUserInfoActivity activity;

    AvatarDialogListener(CompleteUserInfoActivity completeuserinfoactivity) {
        activity = completeuserinfoactivity;
    }

    @Override
    public final void onItemSelected(int pos) {
        if (pos == 0) {
            PermissionUtil.requestPermissions(activity.getActivity(), new CameraPermissionListener(this), "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
            return;
        } else {
            PermissionUtil.requestStoragePermission(activity.getActivity(), new GalleryPermissionListener(this));
            return;
        }
    }
}
