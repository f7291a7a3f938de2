package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

    /**
     * The list of the bottom pager (the last item of the home feed) that takes the scroll over once
     * this list has reached its end; null while there is none.
     */
    public abstract static class CurRecyclerViewProvider {
        public abstract RecyclerView getCurRecyclerView();
    }

    /** The same provider under the overseas home's name. */
    public abstract static class ChildRecyclerProvider extends CurRecyclerViewProvider {
        public abstract RecyclerView getChildRecyclerView();

        @Override
        public RecyclerView getCurRecyclerView() {
            return getChildRecyclerView();
        }
    }

    /** Told when the last item (the bottom pager) comes into or leaves the screen, and when the list settles with it shown. */
    public interface NestedScrollListener {
        void onVisibilityChanged(boolean isVisible);

        void onReportCurrentTab();
    }

    /** Told when the list reaches or leaves its end (the bottom pager sticks), and when it is back at the top. */
    public interface OnStickyListener {
        void onStickyChanged(boolean sticky);

        void onReachTop();
    }

    private CurRecyclerViewProvider childProvider;
    private NestedScrollListener nestedScrollCallback;
    private final java.util.List<OnStickyListener> stickyListeners = new java.util.ArrayList<>();
    private boolean sticky;
    private boolean lastItemVisible;
    private float downY;

    public void setChildRecyclerViewHelper(CurRecyclerViewProvider provider) {
        childProvider = provider;
    }

    public void setNestedScrollCallback(NestedScrollListener callback) {
        nestedScrollCallback = callback;
    }

    public void addNestedScrollListener(OnStickyListener listener) {
        if (!stickyListeners.contains(listener)) {
            stickyListeners.add(listener);
        }
    }

    private RecyclerView childList() {
        return childProvider == null ? null : childProvider.getCurRecyclerView();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        boolean atEnd = !canScrollVertically(1);
        if (atEnd != sticky) {
            sticky = atEnd;
            for (OnStickyListener l : stickyListeners) {
                l.onStickyChanged(sticky);
            }
        }
        if (dy < 0 && !canScrollVertically(-1)) {
            for (OnStickyListener l : stickyListeners) {
                l.onReachTop();
            }
        }
        Adapter<?> adapter = getAdapter();
        boolean visible = adapter != null && adapter.getItemCount() > 0
                && getLastVisiblePosition() >= adapter.getItemCount() - 1;
        if (visible != lastItemVisible) {
            lastItemVisible = visible;
            if (nestedScrollCallback != null) {
                nestedScrollCallback.onVisibilityChanged(visible);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && lastItemVisible && nestedScrollCallback != null) {
            nestedScrollCallback.onReportCurrentTab();
        }
    }

    /** At the end of this list a downward fling goes on in the bottom pager's list. */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        RecyclerView child = childList();
        if (velocityY > 0 && child != null && !canScrollVertically(1)) {
            return child.fling(velocityX, velocityY);
        }
        return super.fling(velocityX, velocityY);
    }

    /** At the end of this list, a drag the bottom pager's list can follow is left to that list. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !canScrollVertically(1)) {
            RecyclerView child = childList();
            float dy = e.getY() - downY;
            if (child != null && (dy < 0 ? child.canScrollVertically(1) : child.canScrollVertically(-1))) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (currentLayoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) currentLayoutManager).scrollToPositionWithOffset(position, offset);
        } else if (currentLayoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) currentLayoutManager).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    /** The first adapter position shown whole, -1 when none. */
    public int getFirstFullyVisiblePosition() {
        if (currentLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) currentLayoutManager).findFirstCompletelyVisibleItemPosition();
        }
        if (currentLayoutManager instanceof StaggeredGridLayoutManager) {
            int first = -1;
            for (int p : ((StaggeredGridLayoutManager) currentLayoutManager).findFirstCompletelyVisibleItemPositions(null)) {
                if (p >= 0 && (first < 0 || p < first)) {
                    first = p;
                }
            }
            return first;
        }
        return -1;
    }

    /** The last adapter position shown whole, -1 when none. */
    public int getLastFullyVisiblePosition() {
        if (currentLayoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) currentLayoutManager).findLastCompletelyVisibleItemPosition();
        }
        if (currentLayoutManager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int p : ((StaggeredGridLayoutManager) currentLayoutManager).findLastCompletelyVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return -1;
    }

    /** The child view at the adapter position, null when it is not laid out. */
    public View findViewByPosition(int position) {
        return findViewForPosition(position);
    }
}
