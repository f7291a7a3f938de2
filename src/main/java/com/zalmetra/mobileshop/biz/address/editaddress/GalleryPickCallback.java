/*
 * Runs once storage permission is granted and opens the system image picker for one side of the ID
 * card. The request code follows PhotoSourceListener.isFront. EditAddressFragment.onActivityResult
 * then crops the returned image Uri. A denied permission does nothing, and a failure to start is
 * only printed.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import android.content.Intent;
import android.provider.MediaStore;

import com.zalmetra.component.util.app.AppPermissions;

class GalleryPickCallback implements AppPermissions.PermissionCallback {
    final PhotoSourceListener listener;

    GalleryPickCallback(PhotoSourceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDenied() {

    }

    @Override
    public void onGranted() {
        try {
            Intent codeIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (listener.isFront) {
                listener.fragment.startActivityForResult(codeIntent, EditAddressFragment.REQ_ID_PHOTO_FROM_LOCAL_FRONT);
            } else {
                listener.fragment.startActivityForResult(codeIntent, EditAddressFragment.REQ_ID_PHOTO_FROM_LOCAL_BACK);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
