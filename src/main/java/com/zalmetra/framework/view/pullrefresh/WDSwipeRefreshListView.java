/*
 * Embeds a ListView, without dividers, in the swipe-refresh container and adds a load-more footer
 * driven by scroll position. This object is the list's scroll listener and forwards events to an
 * optional outside listener. The footerState bit flags decide whether reaching the bottom calls
 * onLoadMore or only shows the footer. The loading flag clears itself once the list's row count
 * differs from the count saved when the load started, so no explicit completion call is involved.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class WDSwipeRefreshListView extends WDSwipeRefreshView implements
        AbsListView.OnScrollListener {

    private PullRefreshListViewFooter footer;
    private ListView listView;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loading;
    /**
     * Row count, footer included, saved when the current load began; a different count means new
     * rows have arrived.
     */
    private int loadingItemCount;
    private int footerState = 0;
    private boolean footerAdded = false;

    public WDSwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initSwipeLayout(context, attrs);
    }

    private void initSwipeLayout(Context context, AttributeSet attrs) {
        listView = createListView(context, attrs);
        listView.setBackgroundColor(0xffffffff);
        listView.setDivider(null);
        listView.setId(-1);

        addRefreshableView(listView);

        // Outside listeners belong in this class's setOnScrollListener; replacing this listener on
        // the list would stop load-more.
        listView.setOnScrollListener(this);
        footer = new PullRefreshListViewFooter(context);
    }

    private static ListView createListView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    public ListView getListView() {
        return listView;
    }

    public void setRecyclerListener(AbsListView.RecyclerListener recyclerListener) {
        listView.setRecyclerListener(recyclerListener);
    }

    /**
     * Null also fails the instanceof test and throws. loadMore casts refreshListener to
     * PullRefreshListener.
     */
    @Override
    public void setRefreshLister(RefreshListener listener) {
        if (!(listener instanceof PullRefreshListener)) {
            throw new RuntimeException("listener not correct");
        }

        super.setRefreshLister(listener);
    }

    /**
     * Footer state flags:
     * 0x01 load more when scrolled to the bottom
     * 0x02 just show the footer when scrolled to the bottom
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

    public void setAdapter(BaseAdapter adapter) {
        // The flag keeps later adapter swaps from adding the footer again, so it is attached once,
        // before the first setAdapter.
        if (!footerAdded) {
            footerAdded = true;
            listView.addFooterView(footer);
        }

        listView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // A change in the row count means the requested page has arrived.
        if (loading && totalItemCount != loadingItemCount) {
            // Example: a load starting at 21 rows (20 items plus footer) ends when a page of 10
            // arrives and the total becomes 31. A shrinking count also ends it.
            loading = false;
        }

        boolean canLoad = (footerState & 0x01) == 0x01;
        boolean canShow = (footerState & 0x02) == 0x02;
        // Without an adapter the counts are 0 and 0 >= 0 would count as the bottom. loadMore reads
        // the adapter, so this check comes first.
        boolean isBottom = listView.getAdapter() != null
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        // With footerState 3 loading wins over just showing the footer; with 2 only the footer
        // appears.
        if (canLoad && !loading && isBottom) {
            loadMore();
        } else if (canShow && !loading && isBottom) {
            showFooter();
        }
    }

    /**
     * Only bit 0x01 changes: state 2 with enable true becomes 3, and state 3 with false becomes 2.
     */
    public void setPullLoadEnable(boolean enable) {
        if (!enable) {
            footerState &= ~0x01;
        } else {
            footerState |= 0x01;
        }

        footer.setState(footerState);
    }

    private void loadMore() {
        // Set before setSelection, so scroll callbacks caused by the jump do not start another
        // load.
        loading = true;

        footer.show();

        // scroll down a little, so the user can see the footer's load progress
        int itemCount = listView.getAdapter().getCount();
        loadingItemCount = itemCount;
        // The wrapping adapter's count includes the footer, so itemCount - 1 selects the footer
        // itself.
        listView.setSelection(itemCount - 1);

        if (refreshListener != null) {
            ((PullRefreshListener) refreshListener).onLoadMore();
        }
    }

    private void showFooter() {
        if (!footer.isShown()) {
            footer.show();
        }
    }
}
