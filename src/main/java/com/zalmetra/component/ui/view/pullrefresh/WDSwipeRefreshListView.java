/*
 * Swipe-refresh list with load-more. A ListView is placed inside the inherited swipe layout, and
 * this class listens to its scrolling, passing each callback first to an optional outside scroll
 * listener. When the last row comes into view and load-more is enabled, it shows the footer, jumps
 * to the last row and calls onLoadMore; the loadingMore flag blocks repeat calls until the row
 * count changes. footerState holds two bits: 1 enables load-more, and 2 lets the footer show at
 * the bottom without loading.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class WDSwipeRefreshListView extends WDSwipeRefreshView implements AbsListView.OnScrollListener {
    private AbsListView.OnScrollListener scrollListener;

    private PullRefreshListViewFooter footer;
    private int footerState = 0;
    private boolean footerAdded = false;

    private ListView listView;
    private boolean loadingMore;
    private int loadingItemCount;

    public WDSwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context, attrs);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setDivider(null);
        listView.setId(View.NO_ID);
        addContentView(listView);
        listView.setOnScrollListener(this);
        footer = new PullRefreshListViewFooter(context);
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        boolean footerEnable = (this.footerState & 1) == 1;
        boolean footerShow = (this.footerState & 2) == 2;
        // A change in the row count means the requested page has arrived.
        if (this.loadingMore && totalItemCount != this.loadingItemCount) {
            this.loadingMore = false;
        }
        // True once the visible rows reach the end: with the first row at 10, 10 rows visible and
        // 20 in total, 10 + 10 >= 20.
        boolean lastChild = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (footerEnable && !this.loadingMore && lastChild) {
            this.loadingMore = true;
            // This is the count at request time; loading stays set until onScroll sees a different
            // total, so a page that adds no rows leaves it set.
            this.loadingItemCount = totalItemCount;
            this.footer.show();
            if (this.listView.getAdapter() != null) {
                int count = this.listView.getAdapter().getCount();
                this.listView.setSelection(count - 1);
            }
            if (this.listener != null) {
                ((LoadMoreListener) this.listener).onLoadMore();
            }
        } else if (footerShow && !this.loadingMore && lastChild && !this.footer.isShown()) {
            this.footer.show();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // The footer is added only once, and before the adapter is set.
        if (!this.footerAdded) {
            this.footerAdded = true;
            this.listView.addFooterView(this.footer);
        }
        this.listView.setAdapter(adapter);
    }

    public void setFooterState(int state) {
        this.footerState = state;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setPullLoadEnable(boolean enabled) {
        if (enabled) {
            this.footerState |= 1;
        } else {
            this.footerState &= ~1;
        }
        // Pushes both bits to the footer; setFooterState changes only the stored state.
        this.footer.setState(this.footerState);
    }

    public void setRecyclerListener(AbsListView.RecyclerListener listener) {
        this.listView.setRecyclerListener(listener);
    }

    @Override
    public void setRefreshLister(RefreshListener refreshListener) {
        // Only a LoadMoreListener is accepted, which keeps the cast in onScroll valid; anything
        // else, null included, throws.
        if (refreshListener instanceof LoadMoreListener) {
            super.setRefreshLister(refreshListener);
            return;
        }
        throw new RuntimeException("listener not correct");
    }
}
