/*
 * Gives each cell of a two-span staggered grid its padding from one spacing value. The outer edge
 * gets the full spacing, the inner edge gets a third and the top gets two thirds.
 */
package com.zalmetra.mobileshop.biz.community.itemdecor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Description：精选日志列表初始化偏移量
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getSpanIndex();
        // Example with spacing 45: span 1 gets left 15 and right 45, and any other span gets left
        // 45 and right 15. The top is 45 / 3 * 2 = 30, and integer division makes a spacing of 46
        // give 30 too.
        if (position == 1) {
            outRect.left = spacing / 3;
            outRect.right = spacing;
        } else {
            outRect.right = spacing / 3;
            outRect.left = spacing;
        }
        outRect.top = (spacing / 3 * 2);
    }
}
