package com.zalmetra.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports only its vertical scroll offset, to at most one listener.
 */
public class WDScrollView extends ScrollView {
    public interface OnScrollChangedListener{
         void onScrollPositionChanged(int scrollY);
    }

    public WDScrollView(Context context){
        super(context);
    }
    public WDScrollView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    private OnScrollChangedListener scrollListener;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            // Only the new top offset t is passed on. The horizontal and previous offsets are
            // dropped.
            scrollListener.onScrollPositionChanged(t);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener){
        // Replaces any earlier listener. Passing null stops notifications.
        scrollListener = onScrollChangedListener;
    }
}
