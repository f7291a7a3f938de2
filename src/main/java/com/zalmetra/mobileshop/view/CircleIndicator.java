/*
 * Draws one dot per page in a row or column, painting the dot at currentItem with the select
 * paints and every other dot with the unselect paints. Each dot is a filled circle plus a ring,
 * and onDraw skips any paint whose alpha is zero. setCount resets the selection to 0 and requests
 * layout, while setCurrentItem only invalidates. onMeasure sizes the long side from count, radius
 * and dividerLen and the short side from radius, swapping width and height when the orientation is
 * VERTICAL. count and currentItem are saved and restored through SavedState.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

public class CircleIndicator extends View {

    /**
     * The only two values setOrientation accepts; any other value throws.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private final Paint selectFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint unSelectFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unSelectStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Outer radius of each dot in pixels, 2.5 dp by default; the ring is drawn at this radius.
     */
    private int radius;
    /**
     * Gap in pixels between the edges of neighbouring dots, 5 dp by default.
     */
    private int dividerLen;


    /**
     * Number of dots; when it is 0, onDraw draws nothing.
     */
    private int count;
    /**
     * 当前的item
     */
    private int currentItem;

    /**
     * 指示器的方向
     */
    private int orientation;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor preview setup is skipped, so radius and dividerLen stay 0 there.
        if (isInEditMode()) return;

        this.radius = UiUtil.dpToPx(getContext(), 2.5f);
        this.dividerLen = UiUtil.dpToPxInt(getContext(), 5);

        selectFillPaint.setStyle(Paint.Style.FILL);
        selectStrokePaint.setStyle(Paint.Style.STROKE);

        unSelectFillPaint.setStyle(Paint.Style.FILL);
        unSelectStrokePaint.setStyle(Paint.Style.STROKE);

        selectFillPaint.setColor(0xFFFFFFFF);
        selectStrokePaint.setColor(ContextCompat.getColor(getContext(), R.color.BgColorBlack));

        // setColor also sets the alpha from the colour, so setAlpha must come after it; 51 of 255
        // gives the unselected fill about 20% opacity.
        unSelectFillPaint.setColor(0xFF000000);
        unSelectFillPaint.setAlpha(51);
        // Alpha 0 hides the unselected ring, because onDraw skips any paint with zero alpha.
        unSelectStrokePaint.setAlpha(0);

    }

    /**
     * 设置指示器选中時歐中心颜色
     *
     * @param color 颜色
     */
    public void setSelectColor(int color) {
        selectFillPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置指示器未选中时的填充色
     *
     * @param color
     */
    public void setUnSelectFillColor(int color) {
        // The alpha of the new colour replaces the default 51; a colour with zero alpha hides the
        // unselected fill.
        unSelectFillPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置指示器未选中时的边框颜色
     *
     * @param color
     */
    public void setUnSelectStrokeColor(int color) {
        // A colour with non-zero alpha makes the unselected ring visible, since its default alpha
        // is 0.
        unSelectStrokePaint.setColor(color);
        invalidate();
    }

    /**
     * 设置指示器选中时的边框颜色
     *
     * @param color
     */
    public void setSelectStrokeColor(int color) {
        selectStrokePaint.setColor(color);
        invalidate();
    }

    /**
     * 设置指示器的方向
     *
     * @param orientation HORIZONTAL、VERTICAL
     */
    public void setOrientation(int orientation) {
        // requestLayout is needed because onMeasure swaps width and height between the two
        // orientations.
        switch (orientation) {
            case HORIZONTAL:
            case VERTICAL:
                this.orientation = orientation;
                requestLayout();
                return;
            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * 设置笔画的粗细
     *
     * @param width
     */
    public void setStrokeWidth(float width) {
        // Both rings share one width, and onDraw shrinks the fill radius by half of it.
        selectStrokePaint.setStrokeWidth(width);
        unSelectStrokePaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置指示器的半径
     *
     * @param radius
     */
    public void setRadius(int radius) {
        // The measured size depends on radius, so a new layout pass is needed as well as a redraw.
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * 设置指示器之间的间距
     *
     * @param len
     */
    public void setDividerLen(int len) {
        this.dividerLen = len;
        requestLayout();
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reapplied on every draw, so the selected fill is always FILL_AND_STROKE with a 1 px
        // stroke, whatever style was set in the constructor.
        selectFillPaint.setStrokeWidth(1f);
        selectFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        final int count = this.count;
        if (count == 0) {
            return;
        }

        // An index past the end is clamped to the last dot. setCurrentItem invalidates, so the
        // dots are drawn on the next pass. A negative index is not caught: then no dot matches and
        // every dot is drawn as unselected.
        if (currentItem >= count) {
            setCurrentItem(count - 1);
            return;
        }

        // longOffset is measured along the row of dots and shortOffset across it, taken from the
        // padding that matches the orientation.
        int longOffset;
        int shortOffset;
        if (orientation == HORIZONTAL) {
            longOffset = getPaddingLeft();
            shortOffset = getPaddingTop();
        } else {
            shortOffset = getPaddingLeft();
            longOffset = getPaddingTop();
        }

        float shortCenter = shortOffset + radius;
        // Centres the dots across the row, in the height (or, vertical, the width) left after
        // padding. Integer division drops any odd half pixel.
        shortCenter = shortCenter + ((orientation == HORIZONTAL
                ? getHeight() - getPaddingBottom() - getPaddingTop()
                : getWidth() - getPaddingLeft() - getPaddingRight()) - radius * 2) / 2;
        // The 3 px inset is half of the 6 px that measureWidth adds, leaving 3 px spare at each
        // end of the row. This starting value is overwritten inside the loop before it is used.
        float longOffset2 = longOffset + radius + 3;

        // The fill sits inside the ring so that the ring's half stroke covers its edge. For
        // example, radius 8 and stroke 2 give a fill radius of 7. The selected stroke width is
        // used for both states because setStrokeWidth keeps the two equal.
        float fillRadius = radius - selectStrokePaint.getStrokeWidth() / 2;

        for (int i = 0; i < count; i++) {
            float dX;
            float dY;

            // Dot centres are spaced one diameter plus one divider apart. With left padding 0,
            // radius 5 and divider 10, the centres fall at 8, 28 and 48.
            longOffset2 = longOffset + radius + (radius * 2 + dividerLen) * i;
            longOffset2 += 3;

            if (orientation == HORIZONTAL) {
                dX = longOffset2;
                dY = shortCenter;
            } else {
                dX = shortCenter;
                dY = longOffset2;
            }

            if (currentItem == i) {
                if (selectFillPaint.getAlpha() > 0) {
                    canvas.drawCircle(dX, dY, fillRadius, selectFillPaint);
                }

                if (selectStrokePaint.getAlpha() > 0) {
                    canvas.drawCircle(dX, dY, radius, selectStrokePaint);
                }
            } else {
                if (unSelectFillPaint.getAlpha() > 0) {
                    canvas.drawCircle(dX, dY, fillRadius, unSelectFillPaint);
                }
                if (unSelectStrokePaint.getAlpha() > 0) {
                    canvas.drawCircle(dX, dY, radius, unSelectStrokePaint);
                }
            }

        }

    }

    /**
     * Changing the count always moves the selection back to the first dot.
     */
    public void setCount(int count) {
        resetCount(count);

    }

    private void resetCount(int count) {
        this.count = count;
        currentItem = 0;
        requestLayout();
    }

    /**
     * The index is not range-checked here; onDraw clamps values that are too high.
     */
    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For VERTICAL, measureWidth computes the length along the column and is applied to the
        // height spec.
        if (orientation == HORIZONTAL) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec), measureWidth(heightMeasureSpec));
        }
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        final int count = this.count;
        // Content length is both paddings, plus one diameter per dot, plus one divider per gap,
        // plus 6. For example, 3 dots, radius 5, divider 10 and no padding give 30 + 20 + 6 = 56.
        // Only AT_MOST caps this value; under EXACTLY and UNSPECIFIED the computed length is
        // returned.
        result = getPaddingLeft() + getPaddingRight()
                + (count * 2) * radius
                + Math.max(count - 1, 0) * dividerLen + 6;

        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    /**
     * Measure the view and its content to determine the measured height and the measured
     * width
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 5 * 2);
            //Respect AT_MOST value if that was what is called for by measure spec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentItem = savedState.currentItem;
        // Unlike setCount, restoring keeps the saved currentItem instead of resetting it to 0.
        count = savedState.count;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentItem = currentItem;
        savedState.count = count;
        return savedState;
    }

    /**
     * Parcel fields are written as currentItem then count, and the Parcel constructor must read
     * them back in that same order.
     */
    static class SavedState extends BaseSavedState {
        int currentItem;
        int count;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentItem = in.readInt();
            count = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentItem);
            dest.writeInt(count);
        }

        /**
         * Parcelable requires this creator so the framework can rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
