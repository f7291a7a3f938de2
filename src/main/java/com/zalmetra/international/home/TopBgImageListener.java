/*
 * Positions the top background image once Fresco has loaded it. The image's aspect ratio is
 * applied to the view, and its shown height is capped by the display width in landscape or the
 * display height in portrait. The image is then shifted vertically by the gap between the bar
 * height and that shown height.
 */
package com.zalmetra.international.home;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class TopBgImageListener extends BaseControllerListener<ImageInfo> {

    final DmnHomeCardFragment fragment;

    TopBgImageListener(DmnHomeCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        ImageInfo info = imageInfo;
        // The height of topColorBgView serves as the bar height for the offset below.
        int height = fragment.topColorBgView.getHeight();
        // Multiplying by 1.0F forces float division; for example, a 1080x540 image gives a ratio
        // of 2.0.
        fragment.topBgImageView.setAspectRatio(info.getWidth() * 1.0F / info.getHeight());
        // This is the height the image takes at the view's width; for example, width 1080 at ratio
        // 2.0 gives 540.
        float imageHeight = fragment.topBgImageView.getWidth() / fragment.topBgImageView.getAspectRatio();
        Context context = fragment.getContext();
        float shownHeight = Math.min(imageHeight,
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? context.getResources().getDisplayMetrics().widthPixels
                : context.getResources().getDisplayMetrics().heightPixels);
        float barHeight = height;
        // move the image up so that its bottom lines up with the bottom of the top bar
        int offset = (int) (shownHeight > barHeight ? Math.ceil(-(shownHeight - barHeight)) : Math.ceil(barHeight - shownHeight));
        fragment.topBgImageView.setTranslationY(offset);
    }
}
