/*
 * Places children one after another along a line, horizontally when orientation is 0 and otherwise
 * vertically. It wraps to a new line when the next child would pass the available length or its
 * layout params request a break. onMeasure does all the placement work: it measures each child,
 * stores the child's x and y in its LayoutParams, and sizes the group. onLayout then only places
 * children at those stored positions, so it relies on a preceding measure pass. Spacing comes from
 * a child's layout params when set, otherwise from the group's attributes, and optional debug
 * drawing marks spacing and forced breaks.
 */
package com.zalmetra.mobileshop.view.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetra.mobileshop.R;

public class FlowLayout extends ViewGroup {

    /**
     * Per-child parameters: optional spacing overrides, a forced line-break flag, and the position
     * that onMeasure computes. The width-only constructor fixes the height to WRAP_CONTENT.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Sentinel meaning that no per-child spacing was given, so the group's spacing is used.
         */
        private static int unsetValue = -1;
        private boolean newLine;
        /**
         * The child's top-left corner in this layout's coordinates; onMeasure writes it through
         * setPosition and onLayout reads it.
         */
        private int x;
        private int y;
        private int itemHorizontalSpacing;
        private int itemVerticalSpacing;


        /**
         * @param width the width, either {@link #MATCH_PARENT},
         *              {@link #WRAP_CONTENT} or a fixed size in pixels
         */
        public LayoutParams(int width) {
            super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.itemHorizontalSpacing = LayoutParams.unsetValue;
            this.itemVerticalSpacing = LayoutParams.unsetValue;
            this.newLine = false;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.itemHorizontalSpacing = LayoutParams.unsetValue;
            this.itemVerticalSpacing = LayoutParams.unsetValue;
            this.newLine = false;
            readAttributes(context, attrs);
        }

        /**
         * Copying from generic params keeps only width and height; the spacing overrides and
         * newLine go back to their defaults.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            this.itemHorizontalSpacing = LayoutParams.unsetValue;
            this.itemVerticalSpacing = LayoutParams.unsetValue;
            this.newLine = false;
        }

        public final boolean hasHorizontalSpacing() {
            return itemHorizontalSpacing != LayoutParams.unsetValue;
        }

        public final boolean hasVerticalSpacing() {
            return itemVerticalSpacing != LayoutParams.unsetValue;
        }

        public final void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public final void markNewLine() {
            this.newLine = true;
        }

        /**
         * In the FlowLayout_LayoutParams styleable, index 0 is the new-line flag, 1 the horizontal
         * spacing and 2 the vertical spacing. Recycling in finally releases the TypedArray even if
         * a read throws.
         */
        private void readAttributes(Context context, AttributeSet attrs) {
            TypedArray array = context.obtainStyledAttributes(
                    attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                this.itemHorizontalSpacing = array.getDimensionPixelSize(
                        1, LayoutParams.unsetValue);
                this.itemVerticalSpacing = array.getDimensionPixelSize(
                        2, LayoutParams.unsetValue);
                this.newLine = array.getBoolean(0, false);
            } finally {
                array.recycle();
            }
        }
    }

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * 0 lays children out in rows; any other value lays them out in columns.
     */
    private int orientation = 0;
    private boolean debugDraw = false;

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Both dimensions default to WRAP_CONTENT, so a child added without params still carries
        // the FlowLayout.LayoutParams that onMeasure and onLayout cast to.
        return defaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Called for a child whose params fail checkLayoutParams; converting them keeps the later
        // casts valid.
        return newLayoutParams(lp);
    }


    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available content size is the spec size minus padding.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 之后 width/heightMode 表示沿排列方向的可用长度及其测量模式
        if (orientation == 0) {
            // Horizontal flow: the width mode decides whether wrapping is allowed.
            heightMode = widthMode;
        } else {
            // Vertical flow: the available height becomes the line limit, while heightMode keeps
            // the height spec's own mode.
            width = height;
        }
        // Running state for the current line: its thickness with and without cross-axis spacing,
        // and its length including trailing spacing. prevLinePosition is where the line starts on
        // the cross axis.
        int lineThicknessWithSpacing = 0;
        int lineThickness = 0;
        int lineLengthWithSpacing = 0;
        int prevLinePosition = 0;
        // maxLength tracks the longest line; maxThickness ends as the cross-axis extent down to
        // the last line's far edge.
        int maxLength = 0;
        int childCount = getChildCount();
        int maxThickness = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Gone children take no room and are not given a new position.
            if (child.getVisibility() == GONE)
                continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children are measured against the parent's specs minus padding, so a MATCH_PARENT
            // child fills the whole content width.
            child.measure(
                    getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                            lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                            lp.height));
            int nspacing = resolveHorizontalSpacing(lp);
            int vspacing = resolveVerticalSpacing(lp);
            int childw0 = child.getMeasuredWidth();
            int childh0 = child.getMeasuredHeight();

            int childLength;
            int childThickness;
            int spacingLength;
            int spacingThickness;
            // Maps width, height and the two spacings onto length along the flow and thickness
            // across it, so the code below serves both orientations.
            if (orientation == 0) {
                childLength = childw0;
                childThickness = childh0;
                spacingLength = nspacing;
                spacingThickness = vspacing;
            } else {
                childLength = childh0;
                childThickness = childw0;
                spacingLength = vspacing;
                spacingThickness = nspacing;
            }
            // lineLength is where this child would end on the current line, and
            // lineLengthWithSpacing adds the gap before the next child. For example, with width
            // 100, spacing 10 and children 40 wide, the ends are 40 and then 90. The third child's
            // end would be 140, so it wraps and restarts at 40.
            int lineLength = lineLengthWithSpacing + childLength;
            lineLengthWithSpacing = lineLength + spacingLength;
            // A line breaks on a forced break, or when the mode is not UNSPECIFIED and the child's
            // end passes the limit. Trailing spacing is not counted against the limit.
            if ((lp.newLine) ||
                    ((heightMode != MeasureSpec.UNSPECIFIED)
                            && (lineLength > width))) {
                // 换行
                lineThickness = childThickness;
                lineLengthWithSpacing = spacingLength + childLength;
                // The new line starts past the previous one plus its cross spacing. For the first
                // child this thickness is still 0, so a newLine flag on that child adds no empty
                // line.
                prevLinePosition = prevLinePosition + lineThicknessWithSpacing;
                lineThicknessWithSpacing = childThickness + spacingThickness;
                lineLength = childLength;
            }
            // A line is as thick as its thickest child.
            lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, spacingThickness + childThickness);
            lineThickness = Math.max(lineThickness, childThickness);
            int childx;
            int childy;
            if (orientation == 0) {
                // The child starts at the line end minus its own length.
                childx = getPaddingLeft() + lineLength - childLength;
                childy = getPaddingTop() + prevLinePosition;
            } else {
                childx = getPaddingLeft() + prevLinePosition;
                childy = getPaddingTop() + lineLength - childh0;
            }
            lp.setPosition(childx, childy);
            maxLength = Math.max(maxLength, lineLength);
            // Reassigned for each child, so after the loop it holds the last line's far edge.
            maxThickness = prevLinePosition + lineThickness;
        }

        int widthWithPadding;
        int heightWithPadding;
        // In vertical flow maxLength is a height and maxThickness a width. The padding pairs are
        // therefore swapped, and the two values go to the opposite specs below.
        if (orientation == 0) {
            widthWithPadding = maxLength + getPaddingLeft() + getPaddingRight();
            heightWithPadding = maxThickness + getPaddingTop() + getPaddingBottom();
        } else {
            widthWithPadding = maxLength + getPaddingTop() + getPaddingBottom();
            heightWithPadding = maxThickness + getPaddingLeft() + getPaddingRight();
        }
        if (orientation == 0) {
            // resolveSize uses an EXACTLY size as given and caps the wanted size at an AT_MOST
            // size.
            setMeasuredDimension(
                    resolveSize(widthWithPadding, widthMeasureSpec),
                    resolveSize(heightWithPadding, heightMeasureSpec));
        } else {
            setMeasuredDimension(
                    resolveSize(heightWithPadding, widthMeasureSpec),
                    resolveSize(widthWithPadding, heightMeasureSpec));
        }
    }

    /**
     * @return resolved vertical spacing in pixels
     */
    private int resolveVerticalSpacing(LayoutParams lp) {
        return lp.hasVerticalSpacing() ? lp.itemVerticalSpacing : verticalSpacing;
    }

    /**
     * @return resolved horizontal spacing in pixels
     */
    private int resolveHorizontalSpacing(LayoutParams lp) {
        return lp.hasHorizontalSpacing() ? lp.itemHorizontalSpacing : horizontalSpacing;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Uses the positions stored during measure; the bounds passed in are not needed
            // because those positions are already relative to this view.
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Marks are drawn after each child so they appear on top of it.
        boolean more = super.drawChild(canvas, child, drawingTime);
        drawDebugMarks(canvas, child);
        return more;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params types makes addView convert them through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    private static LayoutParams defaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT);
    }

    private LayoutParams newLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    private static LayoutParams newLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    /**
     * Index 0 and 1 are the horizontal and vertical spacing in pixels, 2 is the orientation and 3
     * turns on debug drawing. They default to 0, 0, 0 and false.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = array.getDimensionPixelSize(
                    0, 0);
            verticalSpacing = array.getDimensionPixelSize(
                    1, 0);
            orientation = array.getInteger(2, 0);
            debugDraw = array.getBoolean(3, false);
        } finally {
            array.recycle();
        }
    }

    /**
     * Yellow arrows show per-child spacing and green arrows the group default, drawn from the
     * child's right and bottom edges with 4 px arrowheads. A red tick marks a forced line break.
     * New paints are created for each child on each draw.
     */
    private void drawDebugMarks(Canvas canvas, View child) {
        if (debugDraw) {
            Paint hspacingpaint = createPaint(Color.YELLOW);
            Paint vspacingpaint = createPaint(Color.GREEN);
            Paint newlinepaint = createPaint(Color.RED);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.itemHorizontalSpacing > 0) {
                float x = child.getRight();
                float y = child.getTop() + child.getHeight() / 2.0f;
                canvas.drawLine(x, y, x + lp.itemHorizontalSpacing, y, hspacingpaint);
                canvas.drawLine(x + lp.itemHorizontalSpacing - 4.0f, y - 4.0f,
                        x + lp.itemHorizontalSpacing, y, hspacingpaint);
                canvas.drawLine(x + lp.itemHorizontalSpacing - 4.0f, y + 4.0f,
                        x + lp.itemHorizontalSpacing, y, hspacingpaint);
            } else if (horizontalSpacing > 0) {
                float x = child.getRight();
                float y = child.getTop() + child.getHeight() / 2.0f;
                canvas.drawLine(x, y, x + horizontalSpacing, y, vspacingpaint);
                canvas.drawLine(x + horizontalSpacing - 4.0f, y - 4.0f,
                        x + horizontalSpacing, y, vspacingpaint);
                canvas.drawLine(x + horizontalSpacing - 4.0f, y + 4.0f,
                        x + horizontalSpacing, y, vspacingpaint);
            }
            if (lp.itemVerticalSpacing > 0) {
                float x = child.getLeft() + child.getWidth() / 2.0f;
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + lp.itemVerticalSpacing, hspacingpaint);
                canvas.drawLine(x - 4.0f, y + lp.itemVerticalSpacing - 4.0f,
                        x, y + lp.itemVerticalSpacing, hspacingpaint);
                canvas.drawLine(x + 4.0f, y + lp.itemVerticalSpacing - 4.0f,
                        x, y + lp.itemVerticalSpacing, hspacingpaint);
            } else if (verticalSpacing > 0) {
                float x = child.getLeft() + child.getWidth() / 2.0f;
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + verticalSpacing, vspacingpaint);
                canvas.drawLine(x - 4.0f, y + verticalSpacing - 4.0f,
                        x, y + verticalSpacing, vspacingpaint);
                canvas.drawLine(x + 4.0f, y + verticalSpacing - 4.0f,
                        x, y + verticalSpacing, vspacingpaint);
            }
            if (lp.newLine) {
                // The tick is drawn across the flow: a vertical stroke at the child's left edge
                // for rows, a horizontal stroke at its top for columns.
                if (orientation == 0) {
                    float x = child.getLeft();
                    float y = child.getTop() + child.getHeight() / 2.0f;
                    canvas.drawLine(x, y - 6.0f, x, y + 6.0f, newlinepaint);
                } else {
                    float x = child.getLeft() + child.getWidth() / 2.0f;
                    float y = child.getTop();
                    canvas.drawLine(x - 6.0f, y, x + 6.0f, y, newlinepaint);
                }
            }
        }
    }

    /**
     * Antialiased, with a 2 px stroke.
     */
    private static Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2.0f);
        return paint;
    }
}
