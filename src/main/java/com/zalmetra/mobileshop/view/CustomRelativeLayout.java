/*
 * A RelativeLayout that passes the new and old heights of every size change to one optional
 * listener; width changes are not reported.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    public interface OnSizeChangeListener{
        void onSizeChange(int h, int oldh);
    }
    /**
     * Only one listener is held; setting another replaces it, and null turns reporting off.
     */
    private OnSizeChangeListener l;

    public void setOnSizeChangeListener(OnSizeChangeListener l) {
        this.l = l;
    }

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (l != null) {
            l.onSizeChange(h, oldh);
        }
    }
}
