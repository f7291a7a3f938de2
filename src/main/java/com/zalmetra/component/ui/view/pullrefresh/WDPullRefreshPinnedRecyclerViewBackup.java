/*
 * Uses a PinnedRecyclerViewBackup as the refresh content, created in createContentView.
 * getRecyclerView returns it, so the superclass hooks its layout manager and scroll listener to
 * this view.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WDPullRefreshPinnedRecyclerViewBackup extends WDPullRefreshRecyclerView{

    /**
     * Assigned by createContentView during the super constructor, so it has no initializer.
     */
    private RecyclerView recyclerView2;

    public WDPullRefreshPinnedRecyclerViewBackup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RecyclerView getRecyclerView(){
        return recyclerView2;
    }

    @Override
    View createContentView(Context context, AttributeSet attrs) {
        // Runs inside the superclass constructor, before this class's constructor body.
        recyclerView2 = new PinnedRecyclerViewBackup(context, attrs);
        return recyclerView2;
    }

}
