/*
 * Receives the result of a remote image load started by ImageLayoutListener and puts the bitmap
 * into the owning DiaryEditImageView. The start, failure and cancel callbacks do nothing, so a
 * failed load leaves the image view as it was.
 */
package com.zalmetra.mobileshop.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadListener implements ImageLoadingListener {
    private ImageLayoutListener owner;

    ImageLoadListener(ImageLayoutListener view) {
        this.owner = view;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    /**
     * The shorter side is scaled to displayWidth. Example: 1080 with a 1200 by 800 bitmap gives
     * 1080 / 800 = 1.35, with zoom levels 1.35, 2.025 and 2.7.
     */
    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.owner.view.imageView.setImageBitmap(loadedImage);
        float scale;
        int width = loadedImage.getWidth();
        int height = loadedImage.getHeight();
        // Scale so that the shorter side fills the display width
        if (width < height) {
            scale = ((float) this.owner.view.displayWidth) / ((float) width);
        } else {
            scale = ((float) this.owner.view.displayWidth) / ((float) height);
        }
        this.owner.view.imageView.setImageBitmap(loadedImage);
        // With scaling turned off, only the bitmap is set.
        if (this.owner.view.scalable) {
            this.owner.view.photoAttacher.setScaleLevels(scale, 1.5f * scale, 2.0f * scale);
            this.owner.view.photoAttacher.setScale(scale);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
