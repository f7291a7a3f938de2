/*
 * Once the top background image loads, sets its aspect ratio from the image and shifts it
 * vertically against the top color area.
 */
package com.zalmetra.mobileshop.biz.homepage;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import app.util3.ViewUtils;

class CoverImageListener extends BaseControllerListener<ImageInfo> {
    final HomeCardListFragment fragment;

    CoverImageListener(HomeCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        ImageInfo info = imageInfo;
        int bgHeight = this.fragment.topColorBgView.getHeight();
        this.fragment.topBgImgView.setAspectRatio(1.0F * info.getWidth() / info.getHeight());
        // Displayed height is the view width over the ratio just set, capped at the screen width.
        float imgHeight = Math.min((float)this.fragment.topBgImgView.getWidth() / this.fragment.topBgImgView.getAspectRatio(), (float)ViewUtils.getScreenWidth(this.fragment.getContext()));
        // Both branches give bgHeight minus imgHeight, rounded up. With bgHeight 300 and imgHeight
        // 420 the result is -120, moving the image up; with imgHeight 250 it is 50, moving it
        // down.
        int space = (int)(imgHeight > (float)bgHeight ? Math.ceil(-(imgHeight - (float)bgHeight)) : Math.ceil((float)bgHeight - imgHeight));
        this.fragment.topBgImgView.setTranslationY((float)space);
    }
}
