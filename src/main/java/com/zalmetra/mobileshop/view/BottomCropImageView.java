/*
 * Scales an image to cover its view and keeps the image's bottom, cropping from the top.
 * setImageDrawable builds the matrix from the last measured width and the layout-params height
 * before passing the drawable on. The MATRIX scale type set by both constructors makes the view
 * apply that matrix.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BottomCropImageView extends AppCompatImageView {

    public BottomCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleType();
    }

    public BottomCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScaleType();
    }

    private void initScaleType() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable != null && getLayoutParams() != null) {
            Matrix mMatrix = getImageMatrix();
            int mDrawableHeight = getLayoutParams().height;
            int viewWidth = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = mDrawableHeight - getPaddingTop() - getPaddingBottom();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            float scale;
            // This cross-multiplied aspect comparison fits a relatively wider image to the height
            // and a taller one to the width, so the image covers the view. For a 1000x2000
            // drawable in a 500x400 view, 1000*400 < 2000*500, so scale = 500 / 1000 = 0.5.
            if(drawableWidth * viewHeight > drawableHeight * viewWidth) {
                scale = (float) viewHeight / (float) drawableHeight;
            } else {
                scale = (float) viewWidth / (float) drawableWidth;
            }
            // The source rect is the bottom strip whose scaled height equals the view height. In
            // the example, 400 / 0.5 = 800, so rows 1200 to 2000 fill the view.
            RectF mDrawableSrc = new RectF(0.0F, drawableHeight - viewHeight / scale, drawableWidth, drawableHeight);
            RectF mDrawableDst = new RectF(0.0F, 0.0F, viewWidth, viewHeight);
            mMatrix.setRectToRect(mDrawableSrc, mDrawableDst, Matrix.ScaleToFit.FILL);
            setImageMatrix(mMatrix);
        }
        super.setImageDrawable(drawable);
    }

}
