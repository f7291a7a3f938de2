/*
 * Pull-to-refresh container around a ListView that it builds from the same attributes. It
 * registers itself as the ListView's scroll listener and forwards every event to an outer listener
 * set with setOnScrollListener. Bit 1 of footerState makes reaching the bottom show the footer,
 * jump to it and call LoadMoreListener.onLoadMore. The loadingMore flag then blocks further loads
 * until onLoadComplete. The refresh listener must be a LoadMoreListener, because onScroll casts it
 * to one.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class WDPullRefreshListView extends WDPullRefreshView implements AbsListView.OnScrollListener {
    // -- footer view
    private PullRefreshListViewFooter footer;
    /**
     * Bit flags: 1 turns on load-more at the bottom, and 2 only shows the footer there.
     */
    private int footerState = 0;
    private boolean footerAdded = false;
    private AbsListView.OnScrollListener outerScrollListener;
    private ListView listView;
    /**
     * True from the time a load-more starts until onLoadComplete; it blocks both footer branches
     * in onScroll.
     */
    private boolean loadingMore;

    public WDPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context, attrs);
        listView.setBackgroundColor(Color.WHITE);
        listView.setId(-1);
        setRefreshContent(listView);
        // The view keeps this slot for itself, so setOnScrollListener stores an outer listener and
        // does not replace this one.
        listView.setOnScrollListener(this);
        footer = new PullRefreshListViewFooter(context);
    }

    /**
     * Hides the footer only if a load was running, so extra calls do nothing.
     */
    public void onLoadComplete() {
        if (loadingMore) {
            loadingMore = false;
            footer.hide();
        }
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
        }
        boolean pullUp = (footerState & 1) == 1;
        boolean pullDown = (footerState & 2) == 2;
        // For example, first 20 with 5 visible and 25 in total is the bottom, because 20 + 5 >=
        // 25.
        boolean scrollToBottom = firstVisiableItem + visibleItemCount >= totalItemCount;
        if (pullUp && !loadingMore && scrollToBottom) {
            loadingMore = true;
            footer.show();

            // getAdapter returns the ListView's adapter, which wraps the given adapter once a
            // footer is added. Its last index is the footer, so the selection jumps to it.
            int count = listView.getAdapter().getCount();
            listView.setSelection(count - 1);
            // The cast relies on setRefreshLister, which rejects any listener that is not a
            // LoadMoreListener.
            if (listener != null) {
                ((LoadMoreListener) listener).onLoadMore();
            }
        } else if (pullDown && !loadingMore && scrollToBottom && !footer.isShown()) {
            // With bit 2 set, reaching the bottom only shows the footer and does not start a load.
            footer.show();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // The footer is added once, before the adapter is set, so later setAdapter calls do not
        // add it again.
        if (!footerAdded) {
            footerAdded = true;
            listView.addFooterView(footer);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Bit 1: load more when scrolled to the bottom; bit 2: only show the footer at the bottom.
     *
     * @param state
     */
    public void setFooterState(int state) {
        footerState = state;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        outerScrollListener = listener;
    }

    public void setPullLoadEnable(boolean enabel) {
        if (!enabel) {
            // Changes only bit 1, for example 3 & ~1 = 2 and 2 | 1 = 3; bit 2 is kept.
            footerState = footerState & (~1);
        } else {
            footerState = footerState | 1;
        }
        footer.setState(footerState);
    }

    public void setRecyclerListener(AbsListView.RecyclerListener listener) {
        listView.setRecyclerListener(listener);
    }

    @Override
    public void setRefreshLister(RefreshListener listener) {
        // Rejected early with a RuntimeException, because onScroll casts the listener to
        // LoadMoreListener.
        if (!(listener instanceof LoadMoreListener)) {
            throw new RuntimeException("listener not correct");
        }
        super.setRefreshLister(listener);
    }
}
