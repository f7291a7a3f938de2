/*
 * Draws one flat bar per ViewPager page, with the selected bar wider and in the selected color.
 * While the pager scrolls, that width and color are shared between the selected bar and its
 * neighbor in the scroll direction. The pager callbacks store the scroll position, offset or
 * selected page and invalidate, so onDraw rebuilds every bar from those fields on each frame.
 * Neighbors wrap around: the bar after the last is bar 0, and the bar before bar 0 is the last.
 */
package com.zalmetra.component.ui.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.graphics.drawable.FloatArithmetic;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

import app.util3.ViewUtils;

public class LoopAnimLineIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint;
    private int gapLength;
    private int itemCount;
    private int itemHeight;
    private int itemWidth;
    private int selectedColor;
    private int selectedItemWidth;
    private int unselectedColor;
    private int scrollPosition;
    private float positionOffset;
    private int currentItem;

    public LoopAnimLineIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.vpiCirclePageIndicatorStyle);
    }

    /**
     * Blends each ARGB channel linearly, giving color at f = 1 and baseColor at f = 0, and
     * truncates each channel to an int. For example, red channels 25 and 216 at f = 0.5 give (25 -
     * 216) * 0.5 + 216 = 120.5, which is stored as 120.
     */
    private int blendColor(int color, int baseColor, float f) {
        final int a = (int) ((Color.alpha(color) - Color.alpha(baseColor)) * f + Color.alpha(baseColor));
        final int r = (int) ((Color.red(color) - Color.red(baseColor)) * f + Color.red(baseColor));
        final int g = (int) ((Color.green(color) - Color.green(baseColor)) * f + Color.green(baseColor));
        final int blue = (int) ((Color.blue(color) - Color.blue(baseColor)) * f + Color.blue(baseColor));
        return Color.argb(a, r, g, blue);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.itemCount == 0) {
            return;
        }
        // If the selected page is out of range, for example after the count shrank, it is clamped
        // to the last bar. setCurrentItem invalidates, so this frame draws nothing and the next
        // frame draws the clamped state.
        if (this.currentItem >= this.itemCount) {
            setCurrentItem(this.itemCount - 1);
            return;
        }
        int index = 0;
        int left;
        int right = 0;
        // When the scrolled page equals the selected one, the pager is moving toward the following
        // page.
        if (this.scrollPosition == this.currentItem) {
            while (index < this.itemCount) {
                left = 0;
                if (index > 0) {
                    // Each bar starts one gap after the previous bar's right edge, so a widened
                    // bar pushes every later bar to the right.
                    left = right + this.gapLength;
                }
                // The following bar, which wraps to bar 0 after the last, grows with the offset.
                // With widths 6 and 12 at offset 0.5, right = left + 6 + 6 * 0.5 = left + 9, and
                // its color is halfway to the selected one.
                if (this.currentItem + 1 == index || (this.currentItem == this.itemCount - 1 && index == 0)) {
                    if (this.currentItem == this.scrollPosition) {
                        right = (int) (left + this.itemWidth + ((this.selectedItemWidth - this.itemWidth) * this.positionOffset));
                        this.paint.setColor(blendColor(this.selectedColor, this.unselectedColor, this.positionOffset));
                    } else {
                        right = left + this.selectedItemWidth;
                        this.paint.setColor(this.selectedColor);
                    }
                } else if (index == this.currentItem) {
                    if (this.currentItem == this.scrollPosition) {
                        right = (int) FloatArithmetic.scaleDifferenceAndAdd(1.0f, this.positionOffset, this.selectedItemWidth - this.itemWidth, left + this.itemWidth);
                        // The selected bar's color runs the other way: it is fully selected at
                        // offset 0 and unselected at offset 1.
                        this.paint.setColor(blendColor(this.selectedColor, this.unselectedColor, 1.0f - this.positionOffset));
                    } else {
                        right = left + this.itemWidth;
                        this.paint.setColor(this.unselectedColor);
                    }
                } else {
                    right = left + this.itemWidth;
                    this.paint.setColor(this.unselectedColor);
                }
                canvas.drawRect(left, 0.0f, right, this.itemHeight, this.paint);
                index++;
            }
            return;
        }
        // Otherwise the scrolled page differs from the selected one, and the roles reverse. The
        // previous bar, which wraps to the last bar when bar 0 is selected, gets the 1 - offset
        // color blend, and the selected bar gets the offset blend and width.
        while (index < this.itemCount) {
            left = 0;
            if (index > 0) {
                left = right + this.gapLength;
            }
            if (index == this.currentItem - 1 || (this.currentItem == 0 && index == this.itemCount - 1)) {
                right = (int) FloatArithmetic.scaleDifferenceAndAdd(1.0f, this.positionOffset, this.selectedItemWidth - this.itemWidth, left + this.itemWidth);
                this.paint.setColor(blendColor(this.selectedColor, this.unselectedColor, 1.0f - this.positionOffset));
            } else if (index == this.currentItem) {
                right = (int) (left + this.itemWidth + ((this.selectedItemWidth - this.itemWidth) * this.positionOffset));
                this.paint.setColor(blendColor(this.selectedColor, this.unselectedColor, this.positionOffset));
            } else {
                right = left + this.itemWidth;
                this.paint.setColor(this.unselectedColor);
            }
            canvas.drawRect(left, 0.0f, right, this.itemHeight, this.paint);
            index++;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored. Width covers every
        // bar at normal width, the gaps between them, and the extra width of one selected bar. For
        // example, 5 bars, 6 px wide with 5 px gaps and a 12 px selection, give 30 + 20 + 6 = 56.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec((this.itemWidth * this.itemCount) + (this.gapLength * (this.itemCount - 1)) + (this.selectedItemWidth - this.itemWidth), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.itemHeight, MeasureSpec.EXACTLY));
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

    /**
     * Resets the selection to the first bar and asks for a new layout, since the measured width
     * depends on the count.
     */
    public void setCount(int count) {
        this.itemCount = count;
        this.currentItem = 0;
        requestLayout();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public void setGapLen(int gapLength) {
        this.gapLength = gapLength;
        requestLayout();
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectedColor = selectColor;
        invalidate();
    }

    public void setUnSelectFillColor(int unselectFillColor) {
        this.unselectedColor = unselectFillColor;
        invalidate();
    }

    public LoopAnimLineIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.paint = new Paint();
        // In the layout editor the sizes stay 0, so onMeasure gives a 0 by 0 view. The paint is
        // created before this check because it is a final field.
        if (isInEditMode()) {
            return;
        }
        this.gapLength = ViewUtils.dpToPxOrZero(getContext(), 5);
        this.itemWidth = ViewUtils.dpToPxOrZero(context, 6);
        this.selectedItemWidth = ViewUtils.dpToPxOrZero(context, 12);
        this.itemHeight = ViewUtils.dpToPxOrZero(context, 2);
        this.paint.setColor(Color.BLACK);
        this.unselectedColor = Color.argb(255, 216, 216, 216);
        this.selectedColor = Color.argb(255, 25, 25, 25);
    }
}
