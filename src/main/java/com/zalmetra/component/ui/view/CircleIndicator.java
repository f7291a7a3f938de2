/*
 * Draws a row or a column of page-indicator dots, one per page. The current page uses the selected
 * fill and stroke paints and every other page uses the unselected ones. Orientation 0 lays the
 * dots out horizontally and 1 vertically, and measuring and drawing share one geometry: radius,
 * divider length and a few pixels of slack. Setters that change the size call requestLayout, while
 * setters that change only colours call invalidate. The current page and the count survive through
 * SavedState; radius, spacing and colours do not.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;
import app.util3.ViewUtils;

public class CircleIndicator extends View {
    /**
     * Four paints: a fill and an outline for the selected dot, and a fill and an outline for the
     * others. A paint whose alpha is 0 is skipped when drawing.
     */
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 0 means horizontal and 1 vertical; setOrientation rejects any other value.
     */
    private int orientation;
    private int count;
    private int currentItem;

    private int radius;
    private int dividerLength;

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    private int measureWidth(int widthMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // Adds up the dots, the gaps between them and 3 px of slack on each side, which matches
        // the 3 px offset used in onDraw. With count 3, radius 5, divider 10 and no padding the
        // width is 30 + 20 + 6 = 56. A count of 0 gives just the padding plus 6. Only AT_MOST caps
        // the result; in other modes the computed width is returned.
        int width = count * (radius * 2) + getPaddingLeft() + getPaddingRight()
                + Math.max(count - 1, 0) * dividerLength + 3 * 2;//容差
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSpecSize);
        }
        return width;
    }

    private int measureHeight(int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // An EXACTLY spec is used as given. Otherwise the wanted height is two radii plus padding
        // plus 5 px of slack on each side, capped by an AT_MOST limit.
        int height = heightSpecSize;
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            int desired = radius * 2 + getPaddingTop() + getPaddingBottom() + 2 * 5;//容差
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = Math.min(desired, heightSpecSize);
            } else {
                height = desired;
            }
        }
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Resets the selected fill to fill-and-stroke with a 1 px stroke on every draw. This
        // overrides the FILL style set in the constructor and makes the selected dot slightly
        // larger than pageFillRadius.
        selectPaint.setStrokeWidth(1);
        selectPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        if (count == 0) {
            return;
        }
        // An out-of-range index, for example 5 with a count of 3, is clamped to the last dot. This
        // pass draws nothing, and the invalidate inside setCurrentItem triggers a redraw with the
        // corrected value.
        if (currentItem >= count) {
            currentItem = count - 1;
            setCurrentItem(currentItem);
            return;
        }

        int longOffset;
        int shortOffset;

        if (orientation == 0) {
            longOffset = getPaddingLeft();
            shortOffset = getPaddingTop();
        } else {
            longOffset = getPaddingTop();
            shortOffset = getPaddingLeft();
        }

        longOffset += radius;
        shortOffset += radius;
        // The space across the dots after padding, minus one diameter; adding half of it centres
        // the dots in that space. With height 30, no padding and radius 5, shortSize is 20 and the
        // centre falls at 5 + 10 = 15.
        final int shortSize = (orientation == 0
                ? getHeight() - getPaddingBottom() - getPaddingTop()
                : getWidth() - getPaddingLeft() - getPaddingRight()) - radius * 2;
        shortOffset += shortSize / 2;

        float dX;

        // Shrinking the fill by half the selected stroke width keeps it inside the outline drawn
        // at the full radius; unselected fills use the same shrunk radius.
        float pageFillRadius = radius - selectStrokePaint.getStrokeWidth() / 2;

        dX = longOffset + 3;
        // Draw the circles
        for (int iLoop = 0; iLoop < count; iLoop++) {
            // Each step moves one diameter plus the divider. With radius 5, divider 10 and no
            // padding, the centres fall at 8, 28 and 48, and the last dot ends at 53, 3 px short
            // of the measured 56.
            float drawLong = dX + (iLoop * (radius * 2 + dividerLength));
            float drawShort = shortOffset;

            float cx = (orientation == 0) ? drawLong : drawShort;
            float cy = (orientation == 0) ? drawShort : drawLong;

            if (currentItem == iLoop) {
                // Draw the selected circle
                if (selectPaint.getAlpha() > 0) {
                    canvas.drawCircle(cx, cy, pageFillRadius, selectPaint);
                }

                if (selectStrokePaint.getAlpha() > 0) {
                    canvas.drawCircle(cx, cy, radius, selectStrokePaint);
                }
            } else {
                // Draw the unselected circle
                if (unselectPaint.getAlpha() > 0) {
                    canvas.drawCircle(cx, cy, pageFillRadius, unselectPaint);
                }

                if (unselectStrokePaint.getAlpha() > 0) {
                    canvas.drawCircle(cx, cy, radius, unselectStrokePaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In vertical mode the width spec goes through measureHeight and the height spec through
        // measureWidth, so the long side follows the dots.
        if (orientation == 0) {
            setMeasuredDimension(measureWidth(widthMeasureSpec),
                    measureHeight(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureHeight(widthMeasureSpec),
                    measureWidth(heightMeasureSpec));
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState written by onSaveInstanceState. The count and current page are
        // restored, then layout is redone for the restored count.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentItem = savedState.currentItem;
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

    public void setCount(int count) {
        // Changing the count always moves the selection back to the first dot.
        this.count = count;
        currentItem = 0;
        requestLayout();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public void setDividerLen(int dividerLen) {
        dividerLength = dividerLen;
        requestLayout();
        invalidate();
    }

    public void setOrientation(int orientation) {
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }

        this.orientation = orientation;
        requestLayout();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setSelectColor(@ColorInt int selectColor) {
        selectPaint.setColor(selectColor);
        invalidate();
    }

    public void setSelectStrokeColor(@ColorInt int selectStrokeColor) {
        selectStrokePaint.setColor(selectStrokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        selectStrokePaint.setStrokeWidth(strokeWidth);
        unselectStrokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setUnSelectFillColor(@ColorInt int unselectColor) {
        unselectPaint.setColor(unselectColor);
        invalidate();
    }

    public void setUnSelectStrokeColor(@ColorInt int unselectStokeColor) {
        unselectStrokePaint.setColor(unselectStokeColor);
        invalidate();
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor the constructor stops here, leaving the radius and spacing at 0 and
        // the paints unstyled.
        if (isInEditMode()) return;

        // Defaults are a 2.5 dp radius and 5 dp gaps through ViewUtils, a white selected fill, a
        // BgColorBlack selected outline, a black unselected fill at alpha 51 of 255, and an
        // invisible unselected outline.
        radius = ViewUtils.dpToPx(getContext(), 2.5f);
        dividerLength = ViewUtils.dpToPxOrZero(getContext(), 5);

        selectPaint.setStyle(Paint.Style.FILL);
        selectStrokePaint.setStyle(Paint.Style.STROKE);
        unselectPaint.setStyle(Paint.Style.FILL);
        unselectStrokePaint.setStyle(Paint.Style.STROKE);

        selectPaint.setColor(Color.WHITE);
        selectStrokePaint.setColor(ContextCompat.getColor(getContext(), R.color.BgColorBlack));
        unselectPaint.setColor(Color.BLACK);
        unselectPaint.setAlpha(51);//0.2
        unselectStrokePaint.setAlpha(0);
    }

    /**
     * Writes the current page and the count after the superclass state; the read order in the
     * Parcel constructor must match writeToParcel.
     */
    private static class SavedState extends BaseSavedState {
        int currentItem;
        int count;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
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

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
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
