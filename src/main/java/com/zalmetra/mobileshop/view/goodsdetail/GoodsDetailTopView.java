package com.zalmetra.mobileshop.view.goodsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.external.scrollview.ScrollViewContainer;

/**
 * Deprecated
 */
@Deprecated
public class GoodsDetailTopView extends ScrollView implements
        ScrollViewContainer.ScrollChild {
    private boolean scrolledToBottom;

    public GoodsDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Recomputed after every layout and on scroll. The view is at the bottom when scrollY reaches
     * the child height less its own. For example, a child of 2000 and a view of 800 need scrollY
     * >= 1200.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if ((getScrollY() >= getChildAt(0).getMeasuredHeight()-getMeasuredHeight())) {
            scrolledToBottom = true;
        } else {
            scrolledToBottom = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrolledToBottom = getScrollY() >= getChildAt(0).getMeasuredHeight() - getMeasuredHeight();
    }

    /**
     * Returns the bottom flag from the last layout pass or scroll. canScrollDown below always returns false.
     */
    @Override
    public final boolean canScrollUp() {
        return scrolledToBottom;
    }

    @Override
    public final boolean canScrollDown() {
        return false;
    }
}
