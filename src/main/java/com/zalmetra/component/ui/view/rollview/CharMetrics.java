/*
 * Caches per-character text widths measured with the given Paint, along with a line height and
 * ascent taken from its font metrics. refreshMetrics clears the cache and reads the metrics again,
 * so it must be called whenever the paint's text settings change, or stale widths will be
 * returned.
 */
package com.zalmetra.component.ui.view.rollview;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

class CharMetrics {

    private final Paint paint;
    private final Map<Character, Float> charWidths = new HashMap<>(256);
    private float textHeight;
    private float ascent;
    private TickerView.CharacterClass type = TickerView.CharacterClass.ANY;

    CharMetrics(Paint paint) {
        this.paint = paint;
        refreshMetrics();
    }

    float getAscent() {
        return ascent;
    }

    float getTextHeight() {
        return textHeight;
    }

    /**
     * The NUL character counts as zero width and is never cached. Any other character is measured
     * once with the paint and then served from the map until the next refreshMetrics.
     */
    float getCharWidth(char c) {
        if (c == '\0') return 0;
        Float width = charWidths.get(c);
        if (width != null) {
            return width;
        }
        float measureText = paint.measureText(Character.toString(c));
        charWidths.put(c, measureText);
        return measureText;
    }

    TickerView.CharacterClass getType() {
        return type;
    }

    void refreshMetrics() {
        charWidths.clear();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The height spans top to bottom, and ascent is the negated top, a positive distance from
        // the top edge to the baseline.
        textHeight = fontMetrics.bottom - fontMetrics.top;
        ascent = -fontMetrics.top;
    }

    void setType(TickerView.CharacterClass type) {
        this.type = type;
    }
}
