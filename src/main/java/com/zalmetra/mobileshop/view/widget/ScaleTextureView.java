/*
 * TextView-like content in a TextureView is transformed by a matrix so that content of a known
 * size, given by setContentSize, either covers the view or fits inside it. The matrix is rebuilt
 * when the content size is set and when the view size changes; setScaleType alone does not reapply
 * it. Only CENTER_CROP and CENTER_INSIDE set a transform, while TOP and BOTTOM leave the current
 * one untouched.
 */
package com.zalmetra.mobileshop.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class ScaleTextureView extends TextureView {

    public enum ScaleType {
        CENTER_CROP, TOP, BOTTOM, CENTER_INSIDE
    }

    /**
     * Both stay 0 until setContentSize; applyMatrix does nothing while either is 0.
     */
    private float contentWidth, contentHeight;
    private ScaleType scaleType;

    public ScaleTextureView(Context context) {
        super(context);
        init();
    }

    public ScaleTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScaleTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void setContentSize(float contentWidth, float contentHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        applyMatrix();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    private void applyMatrix() {
        // Skips the work while any size is 0, which also keeps the divisions below from dividing
        // by zero.
        if (getWidth() == 0 || getHeight() == 0
                || contentWidth == 0 || contentHeight == 0) {
            return;
        }
        Matrix m = new Matrix();
        // Takes the larger ratio so the content covers the whole view on both axes.
        float scale = Math.max(getWidth() / contentWidth,
                getHeight() / contentHeight);
        switch (scaleType) {
            case CENTER_CROP:
                // The texture is stretched to the view by default. The preScale undoes that
                // stretch to the content's own size, the translate centers it, and postScale
                // enlarges it about the center. For a 1080x1920 view and 1920x1080 content, x
                // spans -420..1500, then scaling by 1.777 gives 3413x1920, which fills the height
                // and crops the sides.
                float dx = (getWidth() - contentWidth) / 2.0f;
                float dy = (getHeight() - contentHeight) / 2.0f;
                m.preTranslate(dx, dy);
                m.preScale(contentWidth / getWidth(), contentHeight
                        / getHeight());
                m.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                break;
            case CENTER_INSIDE:
                // Shrinks only one axis to restore the aspect ratio. For 1920x1080 content in a
                // 1080x1920 view, y is scaled by (1080*1080/1920)/1920 ≈ 0.316, which shows it
                // 1080 wide and about 607 tall, centered vertically.
                if (contentWidth > contentHeight) {
                    m.postScale(1, (contentHeight * getWidth()
                            / contentWidth)
                            / getHeight(), getWidth() / 2, getHeight() / 2);
                } else
                    m.postScale((contentWidth / contentHeight * getHeight())
                            / getWidth(), 1, getWidth() / 2, getHeight() / 2);
                break;
            // TOP and BOTTOM return here without calling setTransform.
            default:
                return;
        }
        setTransform(m);
    }
}
