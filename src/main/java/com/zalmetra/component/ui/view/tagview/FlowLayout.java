/*
 * Places children in rows (orientation 0) or columns (any other value), and wraps to a new line
 * when the next child would pass the available size or when its LayoutParams ask for a break.
 * onMeasure does the real work: it measures each child, computes its top-left corner and stores
 * that in the child's LayoutParams. onLayout only reads those positions back, so they are valid
 * only after a measure pass. Children on lines past maxLines are hidden by setting them GONE, and
 * a debug mode draws spacing arrows after each child.
 */
package com.zalmetra.component.ui.view.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetra.mobileshop.R;

public class FlowLayout extends ViewGroup{

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    /**
     * 0 flows children left to right in rows; any other value flows them top to bottom in columns,
     * and onMeasure swaps the roles of width and height.
     */
    private int orientation = 0;
    private boolean debugDraw = false;

    private int maxLines = Integer.MAX_VALUE;     // 最大显示行数

    private int realLine;  // 实际占有行数

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private Paint createPaint(int color){
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        p.setStrokeWidth(2);
        return p;
    }

    /**
     * Reads spacing, orientation and the debug flag from the FlowLayout styleable by index; absent
     * attributes leave 0 spacing, orientation 0 and debugging off, and the finally block recycles
     * the TypedArray even if a read throws.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(1, 0);
            verticalSpacing = a.getDimensionPixelSize(5, 0);
            orientation = a.getInteger(4, 0);
            debugDraw = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * Only this class's LayoutParams pass; other params are converted through
     * generateLayoutParams(ViewGroup.LayoutParams), which keeps width and height but sets no
     * explicit spacing and no line break.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    	return p instanceof LayoutParams;  
    }
    
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if(debugDraw) {
            Paint orangePaint = createPaint(0xFFFFFF00);
            Paint greenPaint = createPaint(0xFF00FF00);
            Paint redPaint = createPaint(0xFFFF0000);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            if(lp.explicitWidth > 0){
                float w = child.getRight();
                float y = child.getTop() + child.getHeight()/2.0f;
                canvas.drawLine(w, y, w + lp.explicitWidth, y, orangePaint);
                canvas.drawLine(w+lp.explicitWidth-4.0f, y-4.0f, w+lp.explicitWidth, y, orangePaint);
                canvas.drawLine(w+lp.explicitWidth-4.0f, y+4.0f, w+lp.explicitWidth, y, orangePaint);
            }else if(horizontalSpacing > 0){
                float x = child.getRight();
                float y = child.getTop() + child.getHeight()/2.0f;
                canvas.drawLine(x, y, x + horizontalSpacing, y, greenPaint);
                canvas.drawLine(x+horizontalSpacing-4.0f, y-4.0f, x+horizontalSpacing, y, greenPaint);
                canvas.drawLine(x+horizontalSpacing-4.0f, y+4.0f, x+horizontalSpacing, y, greenPaint);
            }

            if(lp.explicitHeight > 0){
                float x = child.getLeft() + child.getWidth()/2.0f;
                float h = child.getBottom();
                canvas.drawLine(x, h, x, h + lp.explicitHeight, orangePaint);
                canvas.drawLine(x-4.0f, h+lp.explicitHeight-4.0f, x, h+lp.explicitHeight, orangePaint);
                canvas.drawLine(x+4.0f, h+lp.explicitHeight-4.0f, x, h+lp.explicitHeight, orangePaint);
            }else if(verticalSpacing > 0){
                float x = child.getLeft() + child.getWidth()/2.0f;
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + verticalSpacing, greenPaint);
                canvas.drawLine(x-4.0f, y+verticalSpacing-4.0f, x, y+verticalSpacing, greenPaint);
                canvas.drawLine(x+4.0f, y+verticalSpacing-4.0f, x, y+verticalSpacing, greenPaint);
            }

            if(lp.breakLine){
                if(orientation == 0){
                    float x = child.getLeft();
                    float y = child.getTop() + child.getHeight()/2.0f;
                    canvas.drawLine(x, y-6.0f, x, y+6.0f, redPaint);
                }else{
                    float x = child.getLeft() + child.getWidth()/2.0f;
                    float y = child.getTop();
                    canvas.drawLine(x-6.0f, y, x+6.0f, y, redPaint);
                }
            }
        }
        return more;
    }
    
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Raised only when onMeasure breaks a line and never lowered, so it stays 0 until some measure
     * pass wraps, and it can reach maxLines plus one because the line that gets hidden is counted
     * first.
     */
    public int getRealLine() {
        return realLine;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.positionX, lp.positionY, lp.positionX + child.getMeasuredWidth(), lp.positionY + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int line = getChildCount() > 0 ? 1 : 0;
        
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // mainMax is the space inside the padding along the axis children flow on; it limits
        // wrapping only when that axis's mode is not UNSPECIFIED.
        int maxWidth = sizeWidth - getPaddingRight() - getPaddingLeft();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = sizeHeight - getPaddingTop() - getPaddingBottom();
        int mainMax;
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int mainMode;
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (orientation == 0) {
            mainMax = maxWidth;
            mainMode = modeWidth;
        } else {
            mainMax = maxHeight;
            mainMode = modeHeight;
        }
        
        int alreadyUsedMain = 0;
        int alreadyUsedCross = 0;
        
        int mainSize = 0;
        int crossSize = 0;
        int lineCrossSize = 0;
        int lineCrossAvailSize = 0;
        int count = getChildCount();
        int maxLineCount = maxLines;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            // A child's explicit width or height replaces the layout-wide horizontal or vertical
            // spacing, but only for the gap after that child; in column mode the two are swapped
            // so that the main spacing always runs along the flow.
            int mainSpacing =  lp.hasExplicitWidth() ? lp.explicitWidth : horizontalSpacing;
            int crossSpacing = lp.hasExplicitHeight() ? lp.explicitHeight : verticalSpacing;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int childMainSize;
            int childCrossSize;
            int childMainSpacing;
            int childCrossSpacing;
            if (orientation == 0) {
                childMainSize = childWidth;
                childCrossSize = childHeight;
                childMainSpacing = mainSpacing;
                childCrossSpacing = crossSpacing;
            } else {
                childMainSize = childHeight;
                childCrossSize = childWidth;
                childCrossSpacing = mainSpacing;
                childMainSpacing = crossSpacing;
            }
            
            // end of this child along the main axis, without trailing spacing
            int childMainEnd = alreadyUsedMain + childMainSize;
            alreadyUsedMain = childMainEnd + childMainSpacing;
            // Wraps when breakLine is set, or when the axis is bounded, this child's end passes
            // mainMax and the line already has space used before it (childMainEnd >
            // childMainSize). Example: with maxWidth 100, spacing 10 and widths 40, 40, 30, the
            // ends are 40 and 90, then 120 for the third child, which wraps and is placed at
            // offset 0 of line two.
            boolean newLine = lp.breakLine || (mainMode != MeasureSpec.UNSPECIFIED && childMainEnd > mainMax && childMainEnd > childMainSize);
            if (newLine) {
                // break line
                line++;
                if (line >= realLine) {
                    realLine = line;
                }
            }
            // Once the line count passes maxLines, this child and every later one are set to GONE
            // and the loop stops; this code never makes them visible again, so later measure
            // passes skip them.
            if (line > maxLineCount) {
                for (int j = i; j < count; j++) {
                    getChildAt(j).setVisibility(GONE);
                }
                break;
            }

            // On a new line the previous line's cross extent, spacing included, is added to the
            // cross offset, and the main-axis counters restart as if this child came first.
            if (newLine) {
                alreadyUsedCross += lineCrossSize;
                lineCrossSize = childCrossSize + childCrossSpacing;
                alreadyUsedMain = childMainSize + childMainSpacing;
                lineCrossAvailSize = childCrossSize;
                childMainEnd = childMainSize;
            }
            
            // lineCrossSize includes each child's trailing cross spacing and decides where the
            // next line starts; lineCrossAvailSize leaves that spacing out, so the final size adds
            // no gap after the last line.
            lineCrossSize = Math.max(lineCrossSize, childCrossSize + childCrossSpacing);
            lineCrossAvailSize = Math.max(lineCrossAvailSize, childCrossSize);
            int x = 0;
            int y = 0;
            if(orientation == 0){
                // childMainEnd minus the child's size is its start offset on the line; padding is
                // added here so that onLayout can use the values directly.
                x = getPaddingLeft() + childMainEnd - childMainSize;
                y = getPaddingTop() + alreadyUsedCross;
            }else{
                x = getPaddingLeft() + alreadyUsedCross;
                y = getPaddingTop() + childMainEnd - childMainSize;
            }
            lp.setPosition(x, y);

            // mainSize is the longest line end seen, without trailing spacing; crossSize is
            // overwritten on each pass and ends as the last line's offset plus its largest child.
            mainSize = Math.max(mainSize, childMainEnd);
            crossSize = alreadyUsedCross + lineCrossAvailSize;
        }

        int resolvedMainSize = 0;
        int resolvedCrossSize = 0;
        // Padding is added back on the matching axes, resolveSize then fits each size to the
        // parent's spec, and in column mode main and cross are mapped back to height and width.
        if (orientation == 0) {
            resolvedMainSize = getPaddingLeft() + mainSize + getPaddingRight();
            resolvedCrossSize = getPaddingTop() + crossSize + getPaddingBottom();
        } else {
            resolvedMainSize = getPaddingTop() + mainSize + getPaddingBottom();
            resolvedCrossSize = getPaddingLeft() + crossSize + getPaddingRight();
        }
        
        if( orientation == 0 ){
            setMeasuredDimension(resolveSize(resolvedMainSize, widthMeasureSpec),
                                 resolveSize(resolvedCrossSize, heightMeasureSpec));
        }else{
            setMeasuredDimension(resolveSize(resolvedCrossSize, widthMeasureSpec),
                    resolveSize(resolvedMainSize, heightMeasureSpec));
        }
    }

    /**
     * 设置最大显示行数
     */
    public void setMaxLines(int maxLines) {
        // No new layout is requested here, so the limit takes effect on the next measure pass.
        this.maxLines = maxLines;
    }

    /**
     * Per-child settings: an explicitWidth or explicitHeight of -1 means unset, and any other
     * value replaces the layout's spacing after this child; breakLine makes the child start a new
     * line; positionX and positionY hold the corner computed by onMeasure.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams{

        private int explicitWidth = -1;
        private int explicitHeight = -1;
        private boolean breakLine = false;
        private int positionX;
        private int positionY;

        /**
         * Reads the child's explicit spacing and break flag from layout attributes by index;
         * absent values stay -1 and false.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                explicitWidth = a.getDimensionPixelSize(0, -1);
                explicitHeight = a.getDimensionPixelSize(2, -1);
                breakLine = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int w, int h){
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Any value other than -1 counts, so an explicit 0 removes the gap, though the debug arrow
         * is drawn only for positive values.
         */
        public boolean hasExplicitWidth(){
            return explicitWidth != -1;
        }

        public void setBreakLine(boolean breakLine) {
            this.breakLine = breakLine;
        }

        public void setPosition(int x, int y){
            this.positionX = x;
            this.positionY = y;
        }

        public boolean hasExplicitHeight(){
            return explicitHeight != -1;
        }
    }
}
