package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zalmetra.component.ui.view.ScrollViewContainer;

/**
 * A ScrollView that scrolls itself but tells ScrollViewContainer whether it sits at its bottom.
 */
@Deprecated
public class GoodsDetailTopView extends ScrollView implements ScrollViewContainer.ScrollableView {
    private boolean scrolledToBottom;

    public GoodsDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isScrollEnabled() {
        return false;
    }

    @Override
    public boolean isAtBottom() {
        return this.scrolledToBottom;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t2, int r2, int b2) {
        super.onLayout(changed, l, t2, r2, b2);
        // Needs exactly one child. With a 2000px child in an 800px view, this holds from scrollY
        // 1200. A child shorter than the view makes it always true. The flag is updated on layout
        // and on scroll.
        if (getScrollY() >= getChildAt(0).getMeasuredHeight() - getMeasuredHeight()) {
            this.scrolledToBottom = true;
        } else {
            this.scrolledToBottom = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrolledToBottom = getScrollY() >= getChildAt(0).getMeasuredHeight() - getMeasuredHeight();
    }
}
