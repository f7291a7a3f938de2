/*
 * Draws a single pill-shaped bar, one segment long, that slides along a track with one segment per
 * page as a ViewPager scrolls, wrapping past the right end back to the left. The bar's position
 * comes only from the position and offset stored by onPageScrolled. The selected page is used just
 * to clamp a selection that is out of range.
 */
package com.zalmetra.component.ui.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

import app.drawable.StateDrawableBuilder;

import app.util3.ViewUtils;

public class LoopLineIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint;
    private int itemCount;
    private int lineHeight;
    private int lineWidth;
    private int scrollPosition;
    private float positionOffset;
    private int currentItem;

    public LoopLineIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.vpiCirclePageIndicatorStyle);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.itemCount == 0) {
            return;
        }
        if (this.currentItem >= this.itemCount) {
            setCurrentItem(this.itemCount - 1);
            return;
        }
        final int width = getWidth();
        // The bar's left edge is the scrolled page plus the scrolled fraction, in segment units.
        // With 10 px segments, 5 pages and position 4 at offset 0.3, left = 43 and newLeft = 53.
        final int left = (int) ((this.scrollPosition * this.lineWidth) + (this.positionOffset * this.lineWidth));
        final int newLeft = left + this.lineWidth;
        // The part inside the track is clipped at the view width, 50 in that example, so 43 to 50
        // is drawn here. A corner radius of half the height gives round ends.
        final int newRight = Math.min(newLeft, width);
        canvas.drawRoundRect(left, 0.0f, newRight, this.lineHeight, this.lineHeight / 2.0f, this.lineHeight / 2.0f, this.paint);
        // The part past the right edge, 3 px in the example, is drawn again from x = 0, so the bar
        // wraps onto the first segment.
        if (newLeft > width) {
            canvas.drawRoundRect(0.0f, 0.0f, newLeft - width, this.lineHeight, this.lineHeight / 2.0f, this.lineHeight / 2.0f, this.paint);
        }
    }

    /**
     * The track is exactly itemCount segments wide.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(this.lineWidth * this.itemCount, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.lineHeight, MeasureSpec.EXACTLY));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.scrollPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageSelected(int position) {
        this.currentItem = position;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        // The corner radius uses lineHeight as it is at the time of this call; a later
        // setLineHeight does not rebuild the background.
        setBackground(new StateDrawableBuilder(bgColor, 0, 0, this.lineHeight / 2).build());
    }

    public void setCount(int count) {
        this.itemCount = count;
        this.currentItem = 0;
        requestLayout();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        requestLayout();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        requestLayout();
    }

    public void setSelectColor(int selectColor) {
        this.paint.setColor(selectColor);
        invalidate();
    }

    public LoopLineIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint = new Paint();
        // In the layout editor the segment size stays 0, so the view measures 0 by 0.
        if (isInEditMode()) {
            return;
        }
        this.lineWidth = ViewUtils.dpToPxOrZero(context, 10);
        this.lineHeight = ViewUtils.dpToPxOrZero(context, 2);
        this.paint.setColor(Color.BLACK);
    }
}
