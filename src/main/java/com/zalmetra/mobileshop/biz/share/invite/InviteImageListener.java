/*
 * Image-loading callback that gives a successfully loaded bitmap to InviteShareActivity as its
 * share icon. Failed, started and cancelled loads do nothing, so the activity keeps the icon it
 * already had.
 */
package com.zalmetra.mobileshop.biz.share.invite;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class InviteImageListener implements ImageLoadingListener {
    final InviteShareActivity activity;

    InviteImageListener(InviteShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is ignored, so the launcher-icon default set in onCreate stays in place.
        if (loadedImage != null) {
            this.activity.shareIcon = loadedImage;
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
