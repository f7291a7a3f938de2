/*
 * Once permission is granted, this callback opens SelectOrTakePhotoActivity in goods-comment mode
 * for a result with request code 1. A denial does nothing.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment;

import android.content.Intent;

import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.biz.community.SelectOrTakePhotoActivity;

public final class SelectPhotoCallback implements AppPermissions.PermissionCallback {
    final GoodsCommentAddAct activity;

    SelectPhotoCallback(GoodsCommentAddAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        Intent selectIntent = new Intent(this.activity.getActivity(), SelectOrTakePhotoActivity.class);
        selectIntent.putExtra("is_goods_comment", true);
        // This caps the picker so the total stays at 4 photos. With 1 photo already chosen, the
        // limit passed is 3.
        selectIntent.putExtra("max_select_photo", 4 - this.activity.getPhotos().size());
        this.activity.startActivityForResult(selectIntent, 1);
    }

    @Override
    public final void onDenied() {
    }
}
