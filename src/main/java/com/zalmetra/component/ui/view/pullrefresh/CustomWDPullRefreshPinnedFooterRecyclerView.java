/*
 * Pull-to-refresh list whose content is a CustomPinnedSectionRecyclerView: createContentView
 * builds it, passing the inherited pinned flag as its pull-enabled argument, and the adapter and
 * RecyclerView are reached through it.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomWDPullRefreshPinnedFooterRecyclerView extends WDPullRefreshRecyclerView {
    private CustomPinnedSectionRecyclerView pinnedSectionRecyclerView;

    public CustomWDPullRefreshPinnedFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    View createContentView(Context context, AttributeSet attributeSet) {
        pinnedSectionRecyclerView = new CustomPinnedSectionRecyclerView(context, attributeSet, pinned);
        return pinnedSectionRecyclerView;
    }

    @Override
    public void setAdapter(PullRefreshAdapter adapter) {
        // Goes through the wrapper so its data observer and overlays follow the adapter;
        // createContentView must have run first to set the field.
        pinnedSectionRecyclerView.setAdapter(adapter);
    }

    public CustomPinnedSectionRecyclerView getPinnedSectionRecyclerView() {
        return pinnedSectionRecyclerView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return pinnedSectionRecyclerView.getRecyclerView();
    }
}
