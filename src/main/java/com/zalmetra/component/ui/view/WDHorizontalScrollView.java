package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import scroll.OnScrollChangedListener;

/**
 * HorizontalScrollView that hands every scroll change (new and old offsets) to at most one
 * listener (the seckill tab strip keeps its pinned tab in place with it).
 */
public class WDHorizontalScrollView extends HorizontalScrollView {

    private OnScrollChangedListener scrollListener;

    public WDHorizontalScrollView(Context context) {
        super(context);
    }

    public WDHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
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
