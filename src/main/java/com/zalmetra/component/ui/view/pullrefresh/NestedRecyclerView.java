package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list inside PinnedRecyclerView: a PullRecyclerView that answers position and decoration
 * questions through its current layout manager, and relays scroll events to the listener given to
 * setOnScrollListener (see ForwardingScrollListener).
 */
public class NestedRecyclerView extends PullRecyclerView {
    /** Whether this list takes part in nested scrolling with a child list. */
    final boolean nestedScroll;
    /** The listener setOnScrollListener installed; ForwardingScrollListener relays to it. */
    RecyclerView.OnScrollListener onScrollListener;
    /** The layout manager in use, kept in step by setLayoutManager. */
    public RecyclerView.LayoutManager currentLayoutManager;

    public NestedRecyclerView(Context context, @Nullable AttributeSet attrs, boolean nestedScroll) {
        super(context, attrs);
        this.nestedScroll = nestedScroll;
        addOnScrollListener(new ForwardingScrollListener(this));
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        currentLayoutManager = layout;
    }

    /**
     * Replaces the single relayed listener; listeners added with addOnScrollListener stay.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setOnScrollListener(@Nullable OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** The first visible adapter position, -1 when nothing is shown. */
    public int findFirstVisibleItemPosition() {
        return getFirstVisiblePosition();
    }

    /** The child view at the adapter position, null when it is not laid out. */
    public View findViewForPosition(int position) {
        return currentLayoutManager == null ? null : currentLayoutManager.findViewByPosition(position);
    }

    /** A child page of the home feed's bottom pager that follows this list's refreshes. */
    public interface OnRefreshListener {
        void onRefresh();

        void onRefreshEnd(boolean success);
    }

    /** The child pages bound with bindChildFragment, each once. */
    public final java.util.List<OnRefreshListener> childRefreshListeners = new java.util.ArrayList<>();

    public void bindChildFragment(OnRefreshListener child) {
        if (!childRefreshListeners.contains(child)) {
            childRefreshListeners.add(child);
        }
    }

    /** The bottom edge of the child including its item decorations. */
    public int getDecoratedBottom(View child) {
        return currentLayoutManager == null ? child.getBottom() : currentLayoutManager.getDecoratedBottom(child);
    }
}
