/*
 * Shows an image scaled to fill the view's inner width, with its top edge pinned, so a tall image
 * is cut off at the bottom. The scale is recomputed into the image matrix whenever the frame
 * changes, a drawable is set or a drawable asks to redraw, which is why the scale type is forced
 * to MATRIX.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    // Scales the drawable to the available width, keeping it anchored at the top
    private void scaleToFit(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        Matrix matrix = getImageMatrix();
        final int availableWidth = getMeasuredWidth() - getPaddingLeft()
            - getPaddingRight();
        final int availableHeight = getMeasuredHeight() - getPaddingTop()
            - getPaddingBottom();
        // Before the first measure both sizes are zero, and the matrix is left as it was.
        if (availableWidth > 0 && availableHeight > 0) {
            final float widthScale;
            int imgWidth = drawable.getIntrinsicWidth();
            drawable.getIntrinsicHeight();
            // Only the width sets the scale. For example, 1080 px of inner width and a 540 px wide
            // image give 2.0 on both axes, and with no translation the image starts at the
            // top-left.
            widthScale = availableWidth / (float) imgWidth;

            float scale = widthScale;
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        scaleToFit(drawable);
        super.invalidateDrawable(drawable);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // Runs before super so the matrix suits the new size. It reads the measured sizes, which
        // are set before layout assigns the frame.
        scaleToFit(getDrawable());
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        scaleToFit(drawable);
        super.setImageDrawable(drawable);
    }
}
