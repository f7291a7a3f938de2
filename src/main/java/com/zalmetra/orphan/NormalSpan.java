package com.zalmetra.orphan;

import android.text.style.TextAppearanceSpan;

public class NormalSpan extends TextAppearanceSpan {

    /**
     * Protected, so only subclasses or this package create it; passes a null context.
     */
    protected NormalSpan() {
        super(null);
    }
}
