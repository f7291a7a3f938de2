/*
 * Draws a vertical index bar of 28 labels, one fixed first label followed by A to Z and "#", each
 * in an equal slice of the view's height. A touch maps its Y position to a slice and reports that
 * label to a SectionChangeListener. Down starts indexing and highlights the bar, moves report only
 * when the slice changes, and up or cancel end indexing and clear the highlight.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;
import app.util3.ViewUtils;

public class SectionIndexerView extends View {

    private static final String[] INDEX_LABELS = new String[]{"热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#",};
    /**
     * The label last reported; a move compares against it so the listener hears only changes, and
     * up resets it to null.
     */
    private String currentSection;
    private Paint paint;
    private int highlightColor;
    private SectionChangeListener sectionChangeListener;

    public SectionIndexerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // Translucent black background shown while a finger is down.
        highlightColor = Color.parseColor("#20000000");
        paint.setTextSize(ViewUtils.dpToPxOrZero(getContext(), 10));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
    }

    /**
     * The slice index is y divided by height / 28, clamped to 0..27 so drags above or below the
     * bar map to the first or last label. Example: height 560 gives gap 20, so y 45 maps to index
     * 2, "B", and y 700 maps to 35, clamped to 27, "#". A height under 28 px makes gap 0, and the
     * division throws ArithmeticException.
     */
    private String sectionForY(int y) {
        int h = getHeight();
        int gap = h / INDEX_LABELS.length;
        int i = y / gap;
        if (i >= INDEX_LABELS.length) {
            i = INDEX_LABELS.length - 1;
        }
        if (i < 0) {
            i = 0;
        }
        return INDEX_LABELS[i];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // CENTER alignment centres each label on x; label i sits on a baseline at the bottom of
        // slice i, for example 20, 40 … 560 for height 560.
        float x = getWidth() / 2.0F;
        int length = INDEX_LABELS.length;
        int sectionHeight = getHeight() / INDEX_LABELS.length;
        for (int i = 0; i < length; i++) {
            String label = INDEX_LABELS[i];
            canvas.drawText(INDEX_LABELS[i], x, sectionHeight * (i + 1), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the font's line height times 28, regardless of heightMeasureSpec; width asks
        // for the first label's width plus 10dp and lets resolveSize fit it to the spec.
        float charHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        int marginTop = ViewUtils.dpToPxOrZero(getContext(), 3);
        int charWidth = (int) paint.measureText(INDEX_LABELS[0]);
        int paddingHorizontal = ViewUtils.dpToPxOrZero(getContext(), 10);
        setMeasuredDimension(resolveSize(charWidth + paddingHorizontal, widthMeasureSpec), (int) (charHeight * INDEX_LABELS.length));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture coming to this view after the
        // down.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                currentSection = sectionForY((int) event.getY());
                if (sectionChangeListener != null) {
                    sectionChangeListener.onSectionChanged(currentSection);
                    // onIndexStart follows the first onSectionChanged, so a listener already knows
                    // the section when indexing starts.
                    sectionChangeListener.onIndexStart();
                }
                setBackgroundColor(highlightColor);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                String section = sectionForY((int) event.getY());
                if (!section.equals(currentSection)) {
                    currentSection = section;
                    if (sectionChangeListener != null) {
                        sectionChangeListener.onSectionChanged(currentSection);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                setBackgroundColor(Color.TRANSPARENT);
                if (sectionChangeListener != null) {
                    sectionChangeListener.onIndexEnd();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                currentSection = null;
                if (sectionChangeListener != null) {
                    sectionChangeListener.onIndexEnd();
                }
                setBackgroundColor(Color.TRANSPARENT);
                break;
            }
        }
        return true;
    }

    public void setSectionChangeListener(SectionChangeListener sectionChangeListener) {
        this.sectionChangeListener = sectionChangeListener;
    }

    /**
     * Takes a size in dp; requestLayout is needed because the measured size comes from the font
     * metrics.
     */
    public void setTextSize(int textSize) {
        paint.setTextSize(ViewUtils.dpToPxOrZero(getContext(), textSize));
        requestLayout();
    }

    /**
     * Call order per gesture: onSectionChanged then onIndexStart on down, onSectionChanged on each
     * slice change, and onIndexEnd on up or cancel.
     */
    public interface SectionChangeListener {
        void onSectionChanged(String section);

        void onIndexStart();

        void onIndexEnd();
    }
}
