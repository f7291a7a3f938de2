/*
 * Finishes DiaryEditImageView.setImageBitmap once layout has run, first making the image view
 * visible. For a remote URL it starts an asynchronous load through Universal Image Loader and
 * hands the result to ImageLoadListener. For a local file it decodes the image at reduced size and
 * applies it directly. Zoom levels are set so the shorter side of the bitmap fills displayWidth.
 */
package com.zalmetra.mobileshop.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmetra.mobileshop.protocol.net.community.DiaryImage;
import com.zalmetra.mobileshop.util.ImageUtil;

import java.io.File;

final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Read by ImageLoadListener through its owner.
     */
    final DiaryEditImageView view;
    private DiaryImage image;

    ImageLayoutListener(DiaryEditImageView view, DiaryImage image) {
        this.view = view;
        this.image = image;
    }

    @Override
    public final void onGlobalLayout() {
        this.view.imageView.setVisibility(View.VISIBLE);
        if (this.image.photo.url.startsWith("http")) {
            // Drop the watermark part of remote image URLs
            if (this.image.photo.url.contains("watermark")) {
                // Keeps only the text before the first "watermark" and writes it back into the
                // DiaryImage itself.
                this.image.photo.url = this.image.photo.url.split("watermark")[0];
            }
            ImageLoader.getInstance().loadImage(this.image.photo.url, new ImageLoadListener(this));
        } else {
            Bitmap bitmap = ImageUtil.decodeSampledBitmap(new File(this.image.photo.url), this.view.displayWidth, this.view.displayWidth);
            if (bitmap == null) {
                // Returning here skips the removal at the end, so the listener runs again on the
                // next layout.
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scale;
            // Example: displayWidth 1080 and a 540 by 720 bitmap give scale 2.0, so the zoom
            // levels are 2.0, 3.0 and 4.0.
            if (width < height) {
                scale = ((float) this.view.displayWidth) / ((float) width);
            } else {
                scale = ((float) this.view.displayWidth) / ((float) height);
            }
            this.view.imageView.setImageBitmap(bitmap);
            this.view.photoAttacher.setScaleLevels(scale, 1.5f * scale, 2.0f * scale);
            this.view.photoAttacher.setScale(scale);
        }
        // Removing itself makes the work run once per setImageBitmap call.
        this.view.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
