/*
 * Uses a PinnedSectionRecyclerView as the refresh content; createContentView builds it while the
 * superclass constructor runs. getRecyclerView returns that view, so the superclass wires its
 * layout manager and scroll listener to it.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WDPullRefreshPinnedFooterRecyclerView extends WDPullRefreshRecyclerView {

    /**
     * Has no initializer, so the value set during the superclass constructor is kept.
     */
    private RecyclerView recyclerView2;

    public WDPullRefreshPinnedFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RecyclerView getRecyclerView(){
        return recyclerView2;
    }

    @Override
    View createContentView(Context context, AttributeSet attrs) {
        recyclerView2 = new PinnedSectionRecyclerView(context, attrs);
        return recyclerView2;
    }

}
