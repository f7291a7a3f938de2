package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Tab title that grows to full size as its tab is entered and shrinks to minScale as it is left.
 */
public class ScalePagerTitleView extends ColorPagerTitleView {
    private float minScale = 0.8f;

    public ScalePagerTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** fraction 0..1 of the way into the selected state. */
    public void onEnter(float fraction) {
        float scale = minScale + (1f - minScale) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }

    /** fraction 0..1 of the way out of the selected state. */
    public void onLeave(float fraction) {
        float scale = 1f + (minScale - 1f) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
