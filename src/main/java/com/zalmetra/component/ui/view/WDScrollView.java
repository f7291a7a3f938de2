package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import scroll.OnScrollChangedListener;

/**
 * ScrollView that hands every scroll change (new and old offsets) to at most one listener.
 */
public class WDScrollView extends ScrollView {

    private OnScrollChangedListener scrollListener;

    public WDScrollView(Context context) {
        super(context);
    }

    public WDScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /** Replaces any earlier listener; null stops the calls. */
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }
}
