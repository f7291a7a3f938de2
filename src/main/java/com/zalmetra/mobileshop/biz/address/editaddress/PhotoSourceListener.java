/*
 * Handles the choice made in the photo source dialog for one ID card side. Position 0 requests
 * camera permission and continues in CameraCaptureCallback. Any other position requests storage
 * permission and continues in GalleryPickCallback.
 */
package com.zalmetra.mobileshop.biz.address.editaddress;

import app.popup.DialogFactory;
import com.zalmetra.component.util.app.AppPermissions;

class PhotoSourceListener implements DialogFactory.ItemSelectListener {
    final EditAddressFragment fragment;
    final boolean isFront;

    PhotoSourceListener(EditAddressFragment fragment, boolean isFront) {
        this.fragment = fragment;
        this.isFront = isFront;
    }

    @Override
    public void onSelect(int position) {
        // Both callbacks read isFront and fragment from this listener.
        if (position == 0) {
            AppPermissions.requestCameraPermission(fragment.getActivity(), new CameraCaptureCallback(this));
        } else {
            AppPermissions.requestStoragePermission(fragment.getActivity(), new GalleryPickCallback(this));
        }
    }
}
