/*
 * Draws a ViewPager page indicator as a row of flat bars, one per page, with the selected bar
 * wider and darker. As the pager's OnPageChangeListener it records the selected page in
 * onPageSelected, and the scrolled page and fraction in onPageScrolled. onDraw compares the two
 * values to grow one bar and shrink another in proportion to the swipe offset, blending their
 * colors. setCount must be called for anything to be drawn, and it resets the selection to page 0.
 * The first and last bars are treated as neighbours, so a swipe between the ends animates both.
 */
package com.zalmetra.mobileshop.view.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

public class LineIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * A single Paint is reused for every bar, and its color is reset before each rectangle.
     */
    private final Paint paint = new Paint();

    /**
     * Current page
     */
    private int currentPosition = 0;

    /**
     * scroll
     */
    private int scrollPosition = 0;

    /**
     * Indicates the offset of the indicator
     *
     */
    private float positionOffset = 0;

    private int unSelectColor;
    private int selectColor;

    /**
     * Number of bars, set only through setCount; onDraw draws nothing while it is 0.
     */
    private int count;
    /**
     * Gap between bars in px; the constructor sets 5dp, and setGapLen takes a raw px value.
     */
    private int gapLen;
    private int unselectedWidth;
    private int selectedWidth;
    private int indicatorHeight;

    public LineIndicator(Context context) {
        this(context, null);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public LineIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the sizes stay 0 and the colors stay 0, so nothing visible is
        // drawn.
        if (isInEditMode()) return;
        gapLen = UiUtil.dpToPx(getContext(), 5);
        unselectedWidth = UiUtil.dpToPx(context, 6);
        selectedWidth = UiUtil.dpToPx(context, 12);
        indicatorHeight = UiUtil.dpToPx(context, 2);
        //default color
        paint.setColor(Color.BLACK);
        // Defaults are opaque light grey for unselected bars and near-black for the selected bar.
        unSelectColor = Color.argb(0xff, 216, 216, 216);
        selectColor = Color.argb(0xff, 25, 25, 25);
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setUnSelectFillColor(int color) {
        unSelectColor = color;
        invalidate();
    }

    public void setGapLen(int gapLen) {
        this.gapLen = gapLen;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = this.count;
        int start = 0;
        int end = 0;
        if (this.count == 0) return;
        // A selection past the last page is clamped to the last page; setCurrentItem invalidates,
        // and the next draw uses the clamped value.
        if (currentPosition >= count) {
            setCurrentItem(count - 1);
            return;
        }
        // Reached when the scrolled page differs from the selected one, as when swiping back. The
        // bar before the current one, or the last bar when the current one is 0, grows as the
        // offset falls, while the current bar shrinks.
        if (scrollPosition != currentPosition) {
            //往前翻页
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    //间隔
                    start = end + gapLen;
                } else {
                    start = 0;
                }
                // With an unselected width of 12px, a selected width of 24px and an offset of
                // 0.25, the previous bar is 12 + 12*0.75 = 21px and 75% of the way to selectColor,
                // while the current bar is 12 + 12*0.25 = 15px.
                if (i == currentPosition - 1 ||
                        (currentPosition == 0 && i == count - 1)) {
                    //当前页的前一页
                    end = (int)(start + unselectedWidth + (selectedWidth - unselectedWidth) * (1 - positionOffset));
                    paint.setColor(blendColor(selectColor, unSelectColor, (1 - positionOffset)));
                } else if (i == currentPosition) {
                    //是当前选中的点，每个点的长度会按照滚动的便宜量逐渐减小或者增大.
                    end = (int)(start + unselectedWidth + (selectedWidth - unselectedWidth) * positionOffset);
                    paint.setColor(blendColor(selectColor, unSelectColor, positionOffset));
                } else {
                    end = start + unselectedWidth;
                    paint.setColor(unSelectColor);
                }
                //画
                canvas.drawRect(start, 0, end, indicatorHeight, paint);
            }
            return;
        }
        // Same-page case, as when swiping forward: the next bar, or the first bar when the current
        // one is last, grows with the offset while the current bar shrinks.
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                //间隔
                start = end + gapLen;
            } else {
                start = 0;
            }
            if (i == currentPosition + 1 || (currentPosition == count - 1 && i == 0)) {
                //当前页的后一页
                if (currentPosition == scrollPosition) {
                    end = (int)(start + unselectedWidth + (selectedWidth - unselectedWidth) * positionOffset);
                    paint.setColor(blendColor(selectColor, unSelectColor, positionOffset));
                } else {
                    end = start + selectedWidth;
                    paint.setColor(selectColor);
                }
            } else if (i == currentPosition) {
                //是当前选中的点，每个点的长度会按照滚动的便宜量逐渐减小或者增大.
                if (currentPosition == scrollPosition) {
                    end = (int)(start + unselectedWidth + (selectedWidth - unselectedWidth) * (1 - positionOffset));
                    paint.setColor(blendColor(selectColor, unSelectColor, (1 - positionOffset)));
                } else {
                    end = start + unselectedWidth;
                    paint.setColor(unSelectColor);
                }
            } else {
                end = start + unselectedWidth;
                paint.setColor(unSelectColor);
            }
            //画
            canvas.drawRect(start, 0, end, indicatorHeight, paint);
        }
    }

    /**
     * Linear blend per ARGB channel, truncated toward zero. Halfway between red values 25 and 216
     * gives (25 - 216)*0.5 + 216 = 120.5, which becomes 120.
     */
    private static int blendColor(int color, int color2, float ratio) {

        // ratio: 0.0, color2; 1.0, color
        return Color.argb((int) ((Color.alpha(color) - Color.alpha(color2)) * ratio + Color.alpha(color2)),
                (int) ((Color.red(color) - Color.red(color2)) * ratio + Color.red(color2)),
                (int) ((Color.green(color) - Color.green(color2)) * ratio + Color.green(color2)),
                (int) ((Color.blue(color) - Color.blue(color2)) * ratio + Color.blue(color2)));
    }

    /**
     * Resets the selection to page 0 and requests a layout because the measured width depends on
     * the count.
     */
    public void setCount(int mCount) {
        count = mCount;
        currentPosition = 0;
        requestLayout();
    }

    public void setCurrentItem(int currentItem) {
        currentPosition = currentItem;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space needed for all bars: one selected bar plus count - 1 unselected bars with their
        // gaps. With 24, 12 and 10px and 5 pages, this is 24 + 22*4 = 112px; the parent's specs
        // are not consulted.
        int width = selectedWidth + (unselectedWidth + gapLen) * (count - 1);
        int height = indicatorHeight;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // ViewPager reports the index of the leftmost visible page and the fraction scrolled past
        // it.
        scrollPosition = arg0;
        positionOffset = arg1;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Only the selection is stored; the bar widths settle once the scroll offset returns to 0.
        currentPosition = arg0;
        invalidate();
    }
}
