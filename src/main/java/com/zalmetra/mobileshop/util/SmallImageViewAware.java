/*
 * Wraps an ImageView for Universal Image Loader and always reports FIT_INSIDE as the scale type,
 * whatever scale type the view itself has.
 */
package com.zalmetra.mobileshop.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class SmallImageViewAware extends ImageViewAware {
    private SmallImageViewAware(ImageView imageView) {
        super(imageView);
    }

    private SmallImageViewAware(ImageView imageView, boolean checkActualViewSize) {
        super(imageView, checkActualViewSize);
    }

    @Override public final ViewScaleType getScaleType() {
        return ViewScaleType.FIT_INSIDE;
    }
}
