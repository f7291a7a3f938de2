/*
 * Opens the photo picker once permission is granted and asks it for no more photos than the
 * four-photo cap leaves free.
 */
package com.zalmetra.mobileshop.biz.order.comment;

import android.content.Intent;

import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.biz.community.SelectOrTakePhotoActivity;

class PhotoPickerCallback implements AppPermissions.PermissionCallback {
    final CommentActivity activity;

    PhotoPickerCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent(activity.getActivity(), SelectOrTakePhotoActivity.class);
        intent.putExtra("is_goods_comment", true);
        // The remaining room is 4 minus the current photo count, so with one photo already held
        // the picker may return three more.
        intent.putExtra("max_select_photo", 4 - activity.photos.size());
        // Uses request code 1, which CommentActivity.onActivityResult treats as the picker's
        // result.
        activity.startActivityForResult(intent, 1, null);
    }

    @Override
    public void onDenied() {

    }
}
