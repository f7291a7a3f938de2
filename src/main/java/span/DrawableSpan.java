package span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

/**
 * Draws a drawable in place of the characters it covers, centred on the line's text. The
 * drawable keeps the bounds it has; one without bounds gets its intrinsic size. (One class for
 * the imports span, imagespan and image.)
 */
public class DrawableSpan extends ReplacementSpan {
    private final Drawable drawable;

    public DrawableSpan(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null && drawable.getBounds().isEmpty()
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    public DrawableSpan(Context context, int drawableRes) {
        this(ContextCompat.getDrawable(context, drawableRes));
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) {
            return 0;
        }
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textHeight = textFm.descent - textFm.ascent;
            // a drawable taller than the text widens the line evenly above and below
            int extra = Math.max(0, height - textHeight);
            fm.ascent = textFm.ascent - extra / 2;
            fm.descent = textFm.descent + (extra - extra / 2);
            fm.top = Math.min(textFm.top, fm.ascent);
            fm.bottom = Math.max(textFm.bottom, fm.descent);
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (drawable == null) {
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // centre of the text box on this baseline
        int centre = y + (fm.descent + fm.ascent) / 2;
        int height = drawable.getBounds().height();
        canvas.save();
        canvas.translate(x, centre - height / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
