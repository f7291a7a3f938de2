/*
 * Runs once camera permission is granted and opens the system camera for one side of the ID card.
 * The side comes from PhotoSourceListener.isFront. It chooses both the fixed output file name and
 * the request code. EditAddressFragment.onActivityResult later reads the same file name to start
 * the crop step. A denied permission does nothing.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.ui.drawable.PhotoUtils;
import com.zalmetra.component.util.app.AppPermissions;

class CameraCaptureCallback implements AppPermissions.PermissionCallback {
    final PhotoSourceListener listener;

    CameraCaptureCallback(PhotoSourceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onGranted() {
        try {
            Intent takeCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // These file names must match the ones EditAddressFragment reads in its
            // REQ_ID_PHOTO_TAKE_* cases, or the crop step opens the wrong or a missing file.
            String photoName = listener.isFront ? "id_card_photo_front.jpg" : "id_card_photo_back.jpg";
            // The FileProvider authority must match the provider declared for the app, or
            // getUriForFile throws. The exception is caught below, logged and reported to the user.
            takeCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(listener.fragment.getActivity(),"com.zalmetra.mobileshop.fileProvider", PhotoUtils.getPhotoFile(photoName)));

            if (listener.isFront) {
                listener.fragment.startActivityForResult(takeCameraIntent, EditAddressFragment.REQ_ID_PHOTO_TAKE_FRONT);
            } else {
                listener.fragment.startActivityForResult(takeCameraIntent, EditAddressFragment.REQ_ID_PHOTO_TAKE_BACK);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the fragment is no longer attached, the failure is only printed and no toast is
            // shown.
            if (listener.fragment.getActivity() != null) {
                Toast.makeText(listener.fragment.getActivity(), "Unable to open the camera", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
