/*
 * Extends Fresco's SimpleDraweeView with helpers that configure its drawee hierarchy (placeholder,
 * progress image, scale type, rounding) and build controllers that load an image from a URL. When
 * XML attributes are present, init applies a default placeholder and centre-crop scaling at
 * construction. Each loading helper installs a new controller, and setImageUri and
 * setControllerListener pass the old one to the builder.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zalmetra.mobileshop.R;

public class NetImageView extends SimpleDraweeView {
    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Skips all defaults when attrs is null. Index 6 of the NetImageView styleable is only checked
     * for presence; without it, a small default drawable is shown centred inside. Centre-crop then
     * replaces any actual-image scale type the superclass read from XML.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        GenericDraweeHierarchy hierarchy = getHierarchy();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetImageView);
        if (!typedArray.hasValue(6)) {
            hierarchy.setPlaceholderImage(ContextCompat.getDrawable(getContext(), R.drawable.default_image_small), ScalingUtils.ScaleType.CENTER_INSIDE);
        }
        typedArray.recycle();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * RoundingParams.setCornersRadii takes top-left, top-right, bottom-right, bottom-left, so the
     * two bottom arguments are swapped into that order here. A new RoundingParams replaces any
     * earlier rounding, including a circle.
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams param = new RoundingParams();
        param.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        hierarchy.setRoundingParams(param);
    }

    /**
     * A null string becomes a null Uri. Passing the old controller lets Fresco reuse it.
     */
    public void setImageUri(String uri, ControllerListener<ImageInfo> controllerListener) {
        setController(Fresco.newDraweeControllerBuilder().setUri(uri != null ? Uri.parse(uri) : null)
                .setOldController(getController()).setControllerListener(controllerListener).build());
    }

    /**
     * 图片加载成功后，它将根据图片宽高比例，自动计算出内容宽高
     */
    public void setImageAutoMeasureHeight(String srcUrl) {
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                int w = imageInfo.getWidth();
                int h = imageInfo.getHeight();
                setAspectRatio((float) w / h);
            }
        };

        setImageUri(srcUrl, controllerListener);
    }

    /**
     * Clears the shown image, so a recycled view starts blank before its next load.
     */
    public void reset() {
        setImageURI((android.net.Uri) null);
    }

    /**
     * Scales the image uniformly by the view width over the image width, with no translation. A
     * 540px-wide image in a 1080px-wide view is drawn at 2× from the origin, and its height is not
     * fitted.
     */
    public void setScaleToFitWidth() {
        getHierarchy().setActualImageScaleType(new ScalingUtils.ScaleType() {
            @Override
            public Matrix getTransform(Matrix matrix, Rect rect, int i, int i1, float v, float v1) {
                float scale = rect.width() / (float) i;
                matrix.setScale(scale, scale);
                return matrix;
            }
        });
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        super.setAspectRatio(aspectRatio);
    }

    /**
     * Builds a controller that carries only the old controller and the listener; no URI is set on
     * this builder.
     */
    public void setControllerListener(ControllerListener<ImageInfo> controllerListener) {
        setController(Fresco.newDraweeControllerBuilder().setOldController(getController()).setControllerListener(controllerListener).build());
    }

    /**
     * Uses one radius for all corners, with bitmap filtering to smooth the rounded bitmap.
     * Replaces any earlier rounding.
     */
    public void setCornerRadius(int radius) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams param = new RoundingParams();
        param.setCornersRadius(radius);
        param.setPaintFilterBitmap(true);
        hierarchy.setRoundingParams(param);
    }

    /**
     * Animations start once loaded. Unlike setImageUri, no old controller is passed.
     */
    public void setGifUrl(String url) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);
    }

    public void setPlaceHolderImage(Drawable drawable) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setPlaceholderImage(drawable);
    }

    public void setProgressBarImage(Drawable drawable) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        hierarchy.setProgressBarImage(drawable);
    }

    /**
     * A fresh RoundingParams, so false also clears any corner radii set earlier.
     */
    public void setRoundAsCircle(boolean isRoundAsCircle) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams param = new RoundingParams();
        param.setRoundAsCircle(isRoundAsCircle);
        hierarchy.setRoundingParams(param);
    }

}
