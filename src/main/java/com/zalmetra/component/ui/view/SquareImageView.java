/*
 * Image view that measures as a square when one dimension is exact: the exact width wins, else the
 * exact height, else normal measuring.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        int mode;

        mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // Passing the width spec as both dimensions gives, for example, 300x300 for an exact
            // 300px width, even when the height is also exact.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            return;
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            return;
        }

        // Neither side is exact, so the image keeps its usual, possibly non-square, size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
