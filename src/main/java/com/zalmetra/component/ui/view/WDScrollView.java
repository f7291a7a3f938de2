/*
 * Forwards each scroll offset change of a ScrollView, with the new and old horizontal and vertical
 * offsets, to one optional listener after the platform's own handling.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import scroll.OnScrollChangedListener;

/**
 * ScrollView that reports its scroll offsets to at most one listener.
 */
public class WDScrollView extends ScrollView {
    public WDScrollView(Context context){
        super(context);
    }
    public WDScrollView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    private OnScrollChangedListener scrollListener;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        // The superclass runs first, so the standard scroll handling happens even when no listener
        // is set.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener){
        scrollListener = onScrollChangedListener;
    }
}
