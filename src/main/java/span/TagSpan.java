package span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Draws a text as a rounded badge in place of the characters it covers (the goods name's airport
 * prefix): a filled rounded box of the given width and height, centred on the line, with the text
 * centred in it. Sizes are in pixels, colours are colour resources. (One class for the span
 * imports TagSpan and RoundedTextSpan.)
 */
public class TagSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int textColor;
    private final String text;
    private final float height;
    private final float width;
    private final float offset;
    private final float textSize;

    /**
     * @param offset space before the badge
     */
    public TagSpan(Context context, int backgroundColorRes, String text, float height, float width,
                   float offset, float textSize, int textColorRes) {
        this.backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
        this.textColor = ContextCompat.getColor(context, textColorRes);
        this.text = text == null ? "" : text;
        this.height = height;
        this.width = width;
        this.offset = offset;
        this.textSize = textSize;
    }

    public TagSpan(Context context, int backgroundColorRes, String text, int height, float width,
                   float offset, int textSize, int textColorRes) {
        this(context, backgroundColorRes, text, (float) height, width, offset, (float) textSize, textColorRes);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(offset + width);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        float oldTextSize = paint.getTextSize();
        Paint.Style oldStyle = paint.getStyle();
        Paint.Align oldAlign = paint.getTextAlign();

        Paint.FontMetrics lineMetrics = paint.getFontMetrics();
        float centerY = y + (lineMetrics.ascent + lineMetrics.descent) / 2f;
        RectF box = new RectF(x + offset, centerY - height / 2f, x + offset + width, centerY + height / 2f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        float radius = height / 4f;
        canvas.drawRoundRect(box, radius, radius, paint);

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics textMetrics = paint.getFontMetrics();
        float baseline = box.centerY() - (textMetrics.ascent + textMetrics.descent) / 2f;
        canvas.drawText(text, box.centerX(), baseline, paint);

        paint.setColor(oldColor);
        paint.setTextSize(oldTextSize);
        paint.setStyle(oldStyle);
        paint.setTextAlign(oldAlign);
    }
}
