/*
 * Shows one line of text and, on each change, animates every column whose character differs by
 * sliding the old glyph up while the new one slides in from below. setText pads the old and new
 * text on the left to a common column count and stores both. A ValueAnimator then drives progress
 * from 0 to 1. Each frame, onDraw reads fromChars, toChars and progress, while onMeasure sizes the
 * view for the new text alone.
 */
package com.zalmetra.component.ui.view.rollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * One line of text whose changed characters roll: on an animated change each character that
 * differs slides up and out while the new one slides in from below. Columns line up from the
 * right, so "9.99" → "10.00" rolls digit by digit.
 */
public class TickerView extends View {
    /** Which characters a column may show; CharMetrics measures the same way for all of them. */
    public enum CharacterClass {
        ANY
    }

    private static final long ANIMATION_DURATION = 350L;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CharMetrics metrics;
    /**
     * Always the target text and never null, since setText maps null to "".
     */
    private String text = "";
    /**
     * fromChars and toChars always have the same length, one entry per column, and a '\0' entry
     * marks a padding column that draws nothing.
     */
    private char[] fromChars = new char[0];
    private char[] toChars = new char[0];
    /**
     * 1 means settled; below 1 a roll is running, and onDraw interpolates glyph positions and
     * column widths from this value.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public TickerView(Context context) {
        this(context, null);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        metrics = new CharMetrics(textPaint);
    }

    public String getText() {
        return text;
    }

    /** Rolls to the new text. */
    public void setText(String text) {
        setText(text, true);
    }

    /** Shows the new text, rolling the changed characters when animate is true. */
    public void setText(String text, boolean animate) {
        String next = text == null ? "" : text;
        // A repeat of the current text is skipped only once the view has settled.
        if (next.equals(this.text) && progress >= 1f) {
            return;
        }
        // Cancelling stops the running roll where it is; the new roll starts from this.text, the
        // target of the cancelled roll, not from what was on screen.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Example: "9.99" to "10.00" gives 5 columns, from ['\0','9','.','9','9'] to
        // ['1','0','.','0','0'], so the leading 1 slides in beside nothing and the '.' stays
        // still.
        int columns = Math.max(this.text.length(), next.length());
        fromChars = alignRight(this.text, columns);
        toChars = alignRight(next, columns);
        this.text = next;
        // The width can change with the text, so layout is requested even when nothing animates.
        requestLayout();
        if (!animate) {
            progress = 1f;
            invalidate();
            return;
        }
        progress = 0f;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(ANIMATION_DURATION);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator = va;
        va.start();
    }

    /** Same as setText(text, animate). */
    public void updateText(String text, boolean animate) {
        setText(text, animate);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(float px) {
        textPaint.setTextSize(px);
        metrics.refreshMetrics();
        requestLayout();
        invalidate();
    }

    /**
     * Left padding with '\0' lines the columns up from the right, so digits of equal place value
     * roll against each other.
     */
    private static char[] alignRight(String s, int columns) {
        char[] out = new char[columns];
        int pad = columns - s.length();
        for (int i = 0; i < columns; i++) {
            out[i] = i < pad ? '\0' : s.charAt(i - pad);
        }
        return out;
    }

    /**
     * Each column's width blends linearly from the old glyph to the new one, so the columns to its
     * right shift smoothly instead of jumping.
     */
    private float columnWidth(int i) {
        float from = metrics.getCharWidth(fromChars[i]);
        float to = metrics.getCharWidth(toChars[i]);
        return from + (to - from) * progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured for the target text only, so during a roll any wider old text is cut off by
        // onDraw's clip.
        float textWidth = 0;
        for (int i = 0; i < toChars.length; i++) {
            textWidth += metrics.getCharWidth(toChars[i]);
        }
        int w = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(metrics.getTextHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // end() jumps to the final value and notifies the update listener, so progress reaches
            // 1 and the settled text is left showing.
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = metrics.getTextHeight();
        float baseline = getPaddingTop() + metrics.getAscent();
        canvas.save();
        // Clipping to one line of text keeps glyphs that slide above or below inside the padded
        // box.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getPaddingTop() + textHeight);
        float x = getPaddingLeft();
        for (int i = 0; i < toChars.length; i++) {
            char from = fromChars[i];
            char to = toChars[i];
            // At progress p the old glyph is lifted by p line heights and the new one sits (1 - p)
            // line heights low; at 0.5, half of each is in view.
            if (from == to || progress >= 1f) {
                drawChar(canvas, to, x, baseline);
            } else {
                drawChar(canvas, from, x, baseline - textHeight * progress);
                drawChar(canvas, to, x, baseline + textHeight * (1f - progress));
            }
            x += columnWidth(i);
        }
        canvas.restore();
    }

    private void drawChar(Canvas canvas, char c, float x, float y) {
        if (c != '\0') {
            canvas.drawText(Character.toString(c), x, y, textPaint);
        }
    }
}
