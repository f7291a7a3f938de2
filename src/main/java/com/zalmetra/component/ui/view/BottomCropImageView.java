/*
 * Scales the drawable to fill the padded content width and shifts it vertically so its bottom edge
 * meets the content bottom, so a taller image loses its top and a shorter one leaves space above.
 * The matrix is recomputed whenever a drawable is set or invalidated and whenever the frame
 * changes, and both constructors force MATRIX scale type so ImageView draws with that matrix.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 底部对齐裁剪
 */
public class BottomCropImageView extends AppCompatImageView {
	/**
	 * Example: content 400 by 300, drawable 200 by 200 gives scale 2, scaled height 400 and shift
	 * ceil(300 - 400) = -100, so the top 100 pixels are cut off. Nothing happens until measurement
	 * gives a positive content size.
	 */
	private void alignBottom(Drawable drawable) {
		if (drawable == null) {
			return;
		}

		Matrix matrix = getImageMatrix();
		int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

		if (viewWidth > 0 && viewHeight > 0) {
			int dw = drawable.getIntrinsicWidth();
			int dh = drawable.getIntrinsicHeight();

			float scaleFactor = (float) viewWidth / (float) dw;
			matrix.setScale(scaleFactor, scaleFactor);

			int heightDiff = (int) Math.ceil(viewHeight - dh * scaleFactor);
			matrix.postTranslate(0, heightDiff);

			setImageMatrix(matrix);
		}
	}

	public BottomCropImageView(Context context, AttributeSet attr) {
		super(context, attr);

		// always pretend it's in matrix mode
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public BottomCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// always pretend it's in matrix mode
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	public void invalidateDrawable(@NonNull Drawable drawable) {
		alignBottom(drawable);
		super.invalidateDrawable(drawable);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		alignBottom(getDrawable());
		return super.setFrame(l, t, r, b);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(@Nullable Drawable drawable) {
		alignBottom(drawable);
		super.setImageDrawable(drawable);
	}
}
