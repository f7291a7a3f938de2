/*
 * Wraps a Fresco SimpleDraweeView with helpers that adjust its drawee hierarchy (placeholder,
 * progress image, rounding, scale type) and build controllers for resized or animated loads.
 * Instances inflated from a layout get a small default placeholder unless the layout supplies one.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalmetra.mobileshop.R;

public class NetImageView extends SimpleDraweeView {
    public void setProgressBarImage(Drawable drawable) {
        getHierarchy().setProgressBarImage(drawable);
    }

    public void setPlaceHolderImage(Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    /**
     * Each rounding setter installs a fresh RoundingParams and replaces any rounding set before,
     * so circle and corner settings never combine.
     */
    public void setRoundAsCircle(boolean round) {
        getHierarchy().setRoundingParams(new RoundingParams().setRoundAsCircle(round));
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        super.setAspectRatio(aspectRatio);
    }

    public void setCornerRadius(int radius) {
        getHierarchy().setRoundingParams(new RoundingParams().setCornersRadius(radius));
    }

    public final void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams roundingParams = new RoundingParams();
        // Fresco's setCornersRadii takes bottom-right before bottom-left, hence the order of the
        // last two arguments.
        roundingParams.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        hierarchy.setRoundingParams(roundingParams);
    }

    public NetImageView(Context context) {
        this(context, null);
    }

    // Scales the image uniformly so its width fills the view.
    public final void setScaleToWidth() {
        getHierarchy().setActualImageScaleType(new ScalingUtils.ScaleType() {
            @Override
            public final Matrix getTransform(Matrix outTransform, Rect parentRect, int width, int height, float focusX, float focusY) {
                // The scale is parent width divided by image width, applied to both axes with no
                // translation. A 540-wide image in a 1080-wide view is drawn at 2x from the
                // top-left, and its height may overflow or fall short of the view.
                float scale = ((float) parentRect.width()) / ((float) width);
                outTransform.setScale(scale, scale);
                return outTransform;
            }
        });
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            GenericDraweeHierarchy hierarchy = getHierarchy();
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NetImageView);
            // If the styleable attribute at index 2 has no value, a small default image becomes
            // the placeholder, drawn center-inside; the TypedArray is recycled in both cases.
            boolean isSetPlaceHolder = ta.hasValue(2);
            if (!isSetPlaceHolder) {
                hierarchy.setPlaceholderImage(ContextCompat.getDrawable(getContext(), R.drawable.default_image_small),
                        ScalingUtils.ScaleType.CENTER_INSIDE);
            }
            ta.recycle();
        }
    }

    public final void loadResized(Uri imageUri, int width, int height) {
        // setImageRequest replaces the request that setUri built, so the decode is resized toward
        // width by height.
        setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).setImageRequest(ImageRequestBuilder.newBuilderWithSource(imageUri).setResizeOptions(new ResizeOptions(width, height)).build()).build());
    }

    public void setGifUrl(String gifUrl) {
        // Animated images start playing as soon as they finish loading.
        setController(Fresco.newDraweeControllerBuilder().setUri(gifUrl).setAutoPlayAnimations(true).build());
    }
}
