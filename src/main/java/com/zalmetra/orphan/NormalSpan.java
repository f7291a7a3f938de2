package com.zalmetra.orphan;

import android.graphics.Typeface;
import android.text.style.TextAppearanceSpan;

public class NormalSpan extends TextAppearanceSpan {

    /**
     * Protected, so only subclasses or this package create it; sets no family, size or colours.
     */
    protected NormalSpan() {
        super(null, Typeface.NORMAL, 0, null, null);
    }
}
