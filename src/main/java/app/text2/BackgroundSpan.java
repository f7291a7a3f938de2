/*
 * Replaces a text range with the same text drawn in its own size and color over a filled
 * rectangle. getSize measures the text and stores the background width in a field that draw then
 * reads, so draw relies on getSize having run first for the same range.
 */
package app.text2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class BackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private float textOffset;
    private int textSize;
    private float padding;
    private int width;

    public BackgroundSpan(int backgroundColor, int textColor, float textOffset, float padding, int textSize) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textOffset = textOffset;
        this.textSize = textSize;
        this.padding = padding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int backupColor = paint.getColor();
        float backupStrokeWidth = paint.getStrokeWidth();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The rectangle runs from padding above the ascent to padding below the descent around
        // baseline y.
        canvas.drawRect(new RectF(x, y + paint.ascent() - padding, x + width, y + paint.descent() + padding), paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(backupStrokeWidth);
        // Text starts textOffset in from the left edge, matching the textOffset added on each side
        // of width.
        canvas.drawText(text, start, end, x + textOffset, y, paint);
        paint.setColor(backupColor);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        float payloadWidth = paint.measureText(text, start, end);
        width = (int) (payloadWidth + textOffset * 2);
        // Ten extra pixels follow the background; for text measuring 40 with textOffset 6, width
        // is 52 and 62 is returned.
        return width + 10;
    }
}
