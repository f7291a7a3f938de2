/*
 * Pull-to-refresh container around a RecyclerView, with load-more driven through
 * PullRefreshAdapter's footer slot. The constructor reads the pinned attribute, builds content
 * through the overridable createContentView, and gives this view to custom layout managers as
 * their PullRefreshMarker. It also adds a scroll listener. Load-more starts when scrolling goes
 * idle at the bottom (checkScrollToBottom) or when checkAutoLoadMore finds the last item fully
 * visible. loadMore shows the footer, scrolls to it, sets the adapter's loadingMore flag and calls
 * LoadMoreListener.onLoadMore. onLoadComplete or stopLoadMore clears the flag for the next load.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.component.ui.view.pullrefresh.layoutmanager.WDLinearLayoutMgr;
import com.zalmetra.component.ui.view.pullrefresh.layoutmanager.WDStaggeredGridLayoutManager;
import com.zalmetra.mobileshop.R;

public class WDPullRefreshRecyclerView extends WDPullRefreshView implements PullRefreshMarker {
    /**
     * checkScrollToBottom, checkAutoLoadMore and removeFooter read this without a null check, so
     * setAdapter must come before any of them can run.
     */
    private PullRefreshAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * checkAutoLoadMore fires only while this is true. Both load paths clear it when they start a
     * load.
     */
    public boolean loadMorePending;

    /**
     * Off by default, so checkAutoLoadMore does nothing until setAutoLoadingMoreEnable(true).
     */
    private boolean autoLoadingMore = false;
    /**
     * Off by default; both load paths need it, and setPullLoadEnable also shows or hides the
     * footer.
     */
    private boolean pullLoadEnabled;
    /**
     * Set from the attributes before createContentView runs, so subclasses can pass it to their
     * content view.
     */
    protected boolean pinned = false;

    public WDPullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.WDPullRefreshRecyclerView);
        // Reads index 0 of the WDPullRefreshRecyclerView styleable, defaulting to false.
        pinned = t.getBoolean(0, false);
        t.recycle();

        // Subclass overrides run here, before their own constructor bodies and field initializers.
        View contentView = createContentView(context, attrs);
        // Subclasses override getRecyclerView, so this is the view they built, not necessarily the
        // one returned by createContentView.
        recyclerView = getRecyclerView();
        if(recyclerView.getLayoutManager() instanceof WDLinearLayoutMgr){
            ((WDLinearLayoutMgr)recyclerView.getLayoutManager()).setPullRefreshMarker(this);
        }else if(recyclerView.getLayoutManager() instanceof WDStaggeredGridLayoutManager){
            ((WDStaggeredGridLayoutManager)recyclerView.getLayoutManager()).setPullRefreshMarker(this);
        }
        contentView.setId(-1);
        recyclerView.setId(-1);
        setRefreshContent(contentView);
        // Registered on the same view that getRecyclerView returns, which may be an inner
        // RecyclerView of the content view.
        recyclerView.addOnScrollListener(scrollListener);

    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    View createContentView(Context context, AttributeSet attrs) {
        recyclerView = new PullRecyclerView(context, attrs, pinned);
        return recyclerView;
    }

    /**
     * 检测是否滚动到合适的位置自动加载更多
     * @param state
     */
    public void checkAutoLoadMore(RecyclerView.State state){
        // Finds the last fully visible item. Layout managers other than linear or staggered cause
        // an early return.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisibleItem = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            lastVisibleItem = linearManager.findLastCompletelyVisibleItemPosition();
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastVisiblePositions =
                    staggeredManager.findLastCompletelyVisibleItemPositions(new int[staggeredManager.getSpanCount()]);
            // Starts from the first span, then takes the maximum, for example [12, 14] gives 14.
            lastVisibleItem = lastVisiblePositions[0];
            for(int j : lastVisiblePositions){
                lastVisibleItem = Math.max(lastVisibleItem, j);
            }
        }else{
            return;
        }
        // Needs more than one item and the last item fully visible, for example itemCount 21 with
        // lastVisibleItem 20.
        boolean reachBottom = pullLoadEnabled && autoLoadingMore && lastVisibleItem == layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > 1;
        if (reachBottom && !adapter.loadingMore && loadMorePending) {
            loadMorePending = false;
            loadMore();
        }
    }

    private void loadMore() {
        // Set when the footer has to be inserted first; the listener is then called through post.
        boolean delay = false;
        if (adapter != null) {
            if (!adapter.footerAdded) {
                // showFooter resets loadingMore to false, so it must come before loadingMore is
                // set to true below.
                adapter.showFooter(adapter, true);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof StaggeredGridLayoutManager){
                    // Scrolls to the new last position, the footer, so it comes into view.
                    layoutManager.scrollToPosition(adapter.getItemCount() - 1);
                }
                delay = true;
            }
            adapter.loadingMore = true;
        }
        if (listener != null) {
            if (!delay) {
                ((LoadMoreListener) listener).onLoadMore();
            } else {
                // The callback runs on a later turn of the message queue, after the insertion has
                // been queued.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ((LoadMoreListener) listener).onLoadMore();
                    }
                });
            }
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks only when the scroll state changes; onScrolled does nothing.
            checkScrollToBottom(WDPullRefreshRecyclerView.this);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    public void removeFooter(){
        // Hides the footer only if footerVisible is set; otherwise nothing changes.
        adapter.hideFooter(adapter);
    }

    /** Ends the running load-more (as WDPullRefreshListView does), so the next one can start. */
    public void onLoadComplete() {
        // A null adapter is ignored; otherwise the next bottom check can start another load.
        if (adapter != null) {
            adapter.loadingMore = false;
        }
    }

    /** Same as onLoadComplete (the name many screens call). */
    public void stopLoadMore() {
        onLoadComplete();
    }

    static void checkScrollToBottom(WDPullRefreshRecyclerView listView) {
        // Runs only when scrolling is idle and load-more is on, so a fling does not trigger a load
        // in mid-motion.
        if(listView.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE && listView.pullLoadEnabled){
            boolean reachBottom = false;
            RecyclerView recyclerView = listView.getRecyclerView();
            if(recyclerView != null){
                int scrollEnd = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                int range = recyclerView.computeVerticalScrollRange();

                // For example, extent 1000 plus offset 2000 against range 3000 counts as the
                // bottom.
                reachBottom = scrollEnd >= range;
            }

            // Unlike checkAutoLoadMore, this path does not need loadMorePending or
            // autoLoadingMore.
            if (reachBottom && !listView.adapter.loadingMore) {
                listView.loadMorePending = false;
                listView.loadMore();
            }
        }
    }

    public void setAdapter(PullRefreshAdapter adapter) {
        this.adapter = adapter;
        // Goes through the overridable setRecyclerAdapter, so pinned subclasses can route the
        // adapter to a wrapper.
        setRecyclerAdapter(adapter);
    }

    /**
     * 设置是否自动加载下一页
     * @param autoLoadingMoreEnable
     */
    public void setAutoLoadingMoreEnable(boolean autoLoadingMoreEnable){
        autoLoadingMore = autoLoadingMoreEnable;
    }

    /**
     * Enabling inserts the footer at once, so call this after setAdapter; with no adapter, only
     * the flag changes.
     */
    public void setPullLoadEnable(boolean enbale) {
        pullLoadEnabled = enbale;

        if (enbale) {
            if (adapter != null) {
                adapter.showFooter(adapter, true);
            }
        } else {
            if (adapter != null) {
                adapter.hideFooter(adapter);
            }
        }
    }

    public void setPullRefreshEnable(boolean pullRefreshEnable){
        setPullRefreshEnabled(pullRefreshEnable);
    }

    void setRecyclerAdapter(PullRefreshAdapter adapter) {
        // Subclasses may override this to route the adapter elsewhere.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setRefreshLister(RefreshListener listener) {
        // Rejected early with a RuntimeException, because loadMore casts the listener to
        // LoadMoreListener.
        if (!(listener instanceof LoadMoreListener)) {
            throw new RuntimeException("listener not correct");
        }
        super.setRefreshLister(listener);
    }

    /**
     * Adds an optional footer after the subclass's content items. footerVisible controls whether
     * it is counted; footerAdded tracks whether the RecyclerView has been told about its
     * insertion.
     */
    public static abstract class PullRefreshAdapter extends RecyclerView.Adapter {

        /**
         * Inserts at index getContentCount() only if the footer was not already added. For
         * example, with 10 items the footer appears at 10.
         */
        static void showFooter(PullRefreshAdapter adapter, boolean canLoadMore) {
            adapter.footerVisible = canLoadMore;
            // Showing the footer ends any running load-more state.
            adapter.loadingMore = false;
            if (!adapter.footerAdded) {
                adapter.notifyItemInserted(adapter.getContentCount());
                adapter.footerAdded = true;
            }
        }

        static void hideFooter(PullRefreshAdapter adapter) {
            // Does nothing if the footer is already invisible, so repeated calls are harmless.
            if (adapter.footerVisible) {
                adapter.loadingMore = false;
                adapter.footerVisible = false;
                if (adapter.footerAdded) {
                    adapter.notifyItemRemoved(adapter.getContentCount());
                    adapter.footerAdded = false;
                }
            }
        }

        public abstract int getContentCount();
        public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);
        public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);
        public int getContentItemViewType(int position) {
            return 0;
        }

        /**
         * Private, but the enclosing view reads and writes it directly to gate load-more.
         */
        private boolean loadingMore;
        public boolean footerVisible;
        public boolean footerAdded;

        @Override
        public final int getItemCount() {
            // For example, 10 content items plus a visible footer give 11.
            return (footerVisible ? 1 : 0) + getContentCount();
        }

        @Override
        public final int getItemViewType(int position) {
            // Only the exact index getContentCount() is the footer, and only while it is visible.
            if (footerVisible && position == getContentCount()) {
                return 200000;
            } else {
                return getContentItemViewType(position);
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view type is worked out again, so footer positions skip bindContentViewHolder.
            int viewType = getItemViewType(position);

            if (viewType == 200000) {
                // footer占满整行
                if ((holder.itemView.getLayoutParams()) instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    staggeredLayoutParams.setFullSpan(true);
                    holder.itemView.setLayoutParams(staggeredLayoutParams);
                }
            } else {
                bindContentViewHolder(holder, position);
            }
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 200000) {
                // A new footer view is inflated from pull_refresh_listview_footer for each footer
                // holder.
                View footerView = ViewInflater.inflate(parent, R.layout.pull_refresh_listview_footer, parent, false);
                return new FooterViewHolder(footerView);
            } else {
                return createContentViewHolder(parent, viewType);
            }
        }

        static class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
