/*
 * Reacts to the camera permission result. When granted, it creates a JPEG file, passes it to the
 * camera as a FileProvider content URI under the "output" extra, and starts the capture. When
 * denied, it shows a permission toast.
 */
package com.zalmetra.orphan;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.zalmetra.mobileshop.R;

import io.reactivex.functions.Consumer;

import app.security.ToastUtils2;
import app.ui.drawable.PhotoUtils;

class CameraPermissionCallback implements Consumer<Boolean> {
    final SelectPhotoActivity activity;

    CameraPermissionCallback(SelectPhotoActivity selectPhotoActivity) {
        this.activity = selectPhotoActivity;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        if (granted) {
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Kept on the activity so that onActivityResult can crop this file when request 1
                // returns.
                this.activity.cameraFile = PhotoUtils.createJpegFile("communityPhoto");
                intent.putExtra("output", FileProvider.getUriForFile(activity.getActivity(), "com.zalmetra.mobileshop.fileProvider", activity.cameraFile));
                this.activity.startActivityForResult(intent, 1);
            } catch (Exception e) {
                // Any failure here is only printed to the log, and no toast is shown.
                e.printStackTrace();
            }
        } else {
            ToastUtils2.showToastRes(activity.getActivity(), R.string.permission_tips);
        }
    }
}
