/*
 * Draws a text range in its own size and color over a drawable stretched to fit it. Horizontal
 * padding and the left gap both equal textSize, and getSize enlarges the line's font metrics so
 * the taller background fits.
 */
package app.text2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class DrawableSpan extends ReplacementSpan {
    private final Drawable drawable;
    private final int padding;
    private final int gap;
    private final int textSize;
    private final int textColor;
    private final int verticalPadding;

    public DrawableSpan(Drawable drawable, int textColor, int textSize) {
        // Mutating lets setBounds here leave other drawables sharing the same state untouched; a
        // null drawable means only the text is drawn.
        this.drawable = drawable == null ? null : drawable.mutate();
        this.textColor = textColor;
        this.textSize = textSize;
        padding = textSize;
        gap = textSize;
        // Thirty percent of textSize rounded, at least 1: textSize 30 gives 9, textSize 2 gives 1.
        verticalPadding = Math.max(1, Math.round(textSize * 0.3f));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // A copy is changed so the caller's paint keeps its size and color.
        Paint paint1 = new Paint(paint);
        paint1.setTextSize(textSize);
        paint1.setColor(textColor);
        Paint.FontMetricsInt fm = paint1.getFontMetricsInt();
        int width = padding * 2 + (int) Math.ceil(paint1.measureText(text, start, end));
        if (drawable != null) {
            int drawPoint = canvas.save();
            // The background starts after the gap and verticalPadding above the ascent; the save
            // and restore undo this translate.
            canvas.translate(x + gap, y + fm.ascent - verticalPadding);
            drawable.setBounds(0, 0, width, fm.descent - fm.ascent + verticalPadding * 2);
            drawable.draw(canvas);
            canvas.restoreToCount(drawPoint);
        }
        canvas.drawText(text, start, end, x + gap + padding, y, paint1);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint paint1 = new Paint(paint);
        paint1.setTextSize(textSize);
        paint1.setColor(textColor);
        Paint.FontMetricsInt fmPaint = paint1.getFontMetricsInt();
        if (fm != null) {
            fm.ascent = Math.min(fm.ascent, fmPaint.ascent - verticalPadding);
            fm.descent = Math.max(fm.descent, fmPaint.descent + verticalPadding);
            fm.top = Math.min(fm.top, fm.ascent);
            fm.bottom = Math.max(fm.bottom, fm.descent);
        }
        // Width is two paddings, the gap and the rounded-up text width: textSize 20 and text
        // measuring 50.3 reserve 40 + 20 + 51 = 111.
        return padding * 2 + gap + (int) Math.ceil(paint1.measureText(text, start, end));
    }
}
