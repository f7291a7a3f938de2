/*
 * Draws a fixed column of section labels (the first one, then A to Z, then "#") and turns a
 * finger's vertical position into one of them. Touch down reports the section, then onTouchStart,
 * and tints the background. Moves report only when the section changes. Touch up clears the
 * section and reports onTouchEnd, and cancel resets the tint and reports onTouchEnd. Measuring,
 * drawing and hit-testing all split the height into one equal cell per label.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.util.UiUtil;

public class SectionIndexerView extends View {
    /**
     * This order is both the drawing order and the hit-test order.
     */
    private static final String[] sectionLabels = new String[]{"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Section under the finger during a gesture. It is set back to null on touch up.
     */
    private String currentSection;
    private int highlightColor;
    private SectionChangeListener sectionChangeListener;
    private Paint textPaint;

    public interface SectionChangeListener {
        void onSectionChanged(String str);

        void onTouchEnd();

        void onTouchStart();
    }

    public SectionIndexerView(Context context) {
        super(context);
        this.textPaint = new Paint();
        this.highlightColor = Color.parseColor("#20000000");
        initPaint();
    }

    public SectionIndexerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.textPaint = new Paint();
        this.highlightColor = Color.parseColor("#20000000");
        initPaint();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One font line, from the top metric to the bottom metric. setTextSize changes it, which
        // is why setTextSize calls requestLayout.
        float lineHeight = this.textPaint.getFontMetrics().bottom - this.textPaint.getFontMetrics().top;
        UiUtil.dpToPx(getContext(), 3);
        int charWidth = (int) this.textPaint.measureText(sectionLabels[0]);
        int paddingHorizontal = UiUtil.dpToPx(getContext(), 10);
        // The height is forced to one font line per label whatever the parent offers. The width
        // is the first label's width plus 10dp, as far as the width spec allows.
        setMeasuredDimension(resolveSize(charWidth + paddingHorizontal, widthMeasureSpec), (int) (lineHeight * ((float) sectionLabels.length)));
    }

    public void setSectionChangeListener(SectionChangeListener sectionChangeListener) {
        this.sectionChangeListener = sectionChangeListener;
    }

    public void setTextSize(int textSizeDp) {
        this.textPaint.setTextSize((float) UiUtil.dpToPx(getContext(), textSizeDp));
        requestLayout();
    }

    private void initPaint() {
        this.textPaint.setTextSize((float) UiUtil.dpToPx(getContext(), 10));
        this.textPaint.setColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = ((float) getWidth()) / 2.0f;
        // Integer division, so a few pixels at the bottom may go unused. Each label's baseline
        // sits at the bottom of its cell: with a height of 560 the cell is 20, and label i is
        // drawn at y = 20 * (i + 1).
        float cellHeight = (float) (getHeight() / sectionLabels.length);
        for (int i = 0; i < sectionLabels.length; i++) {
            canvas.drawText(sectionLabels[i], centerX, cellHeight * ((float) (i + 1)), this.textPaint);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Action codes 0, 1, 2 and 3 are down, up, move and cancel.
        switch (event.getAction()) {
            case 0:
                this.currentSection = sectionForY((int) event.getY());
                if (this.sectionChangeListener != null) {
                    this.sectionChangeListener.onSectionChanged(this.currentSection);
                    this.sectionChangeListener.onTouchStart();
                }
                setBackgroundColor(this.highlightColor);
                return true;
            case 1:
                this.currentSection = null;
                if (this.sectionChangeListener != null) {
                    this.sectionChangeListener.onTouchEnd();
                }
                setBackgroundColor(0);
                return true;
            case 2:
                String section = sectionForY((int) event.getY());
                // currentSection is set on down, so a move that stays in the same section sends
                // nothing.
                if (!section.equals(this.currentSection)) {
                    this.currentSection = section;
                    if (this.sectionChangeListener != null) {
                        this.sectionChangeListener.onSectionChanged(this.currentSection);
                    }
                }
                return true;
            case 3:
                setBackgroundColor(0);
                if (this.sectionChangeListener != null) {
                    this.sectionChangeListener.onTouchEnd();
                    break;
                }
                break;
        }
        return true;
    }

    private String sectionForY(int y) {
        // Divides y by the same cell height onDraw uses, then clamps to the first or last label
        // when the finger is above or below the view. With a height of 560, y = 45 gives 45 / 20 =
        // 2, which is label B.
        int sectionIndex = y / (getHeight() / sectionLabels.length);
        if (sectionIndex >= sectionLabels.length) {
            sectionIndex = sectionLabels.length - 1;
        }
        if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionLabels[sectionIndex];
    }
}
