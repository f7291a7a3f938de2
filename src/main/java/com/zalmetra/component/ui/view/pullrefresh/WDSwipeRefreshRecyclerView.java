/*
 * Swipe-refresh RecyclerView with load-more. A PullRecyclerView goes inside the inherited swipe
 * layout, and an internal scroll listener watches for the last data row to become fully visible;
 * triggerLoadMore then shows the footer row in the PullRefreshAdapter, scrolls to the end and
 * calls the listener's onLoadMore. The adapter's footerShown flag both adds the footer row and
 * stops further triggers until reloadItems or stopLoadMore hides it. setAdapter must run before
 * scrolling with load enabled and before reloadItems, since both read the adapter.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.mobileshop.R;

public class WDSwipeRefreshRecyclerView extends WDSwipeRefreshView {
    private PullRecyclerView recyclerView;
    private PullRefreshAdapter adapter;
    private boolean loadEnabled;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // pull load
            if (!WDSwipeRefreshRecyclerView.this.loadEnabled) {
                return;
            }
            // check reach end
            RecyclerView.LayoutManager layoutManager = WDSwipeRefreshRecyclerView.this.recyclerView.layoutManager;
            // This stays 0 for layout managers other than linear and staggered grid, which matches
            // only a one-row list.
            int maxCompletelyVisibleItemPosition = 0;
            if (layoutManager instanceof LinearLayoutManager) {
                maxCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // A staggered grid reports one last position per span, and the largest wins, so
                // spans at 17 and 19 give 19.
                int[] positions = staggeredLayoutManager.findLastCompletelyVisibleItemPositions(new int[staggeredLayoutManager.getSpanCount()]);
                int maxCompletelyVisibleItemPosition2 = positions[0];

                for (int i : positions) {
                    maxCompletelyVisibleItemPosition2 = Math.max(maxCompletelyVisibleItemPosition2, i);
                }
                maxCompletelyVisibleItemPosition = maxCompletelyVisibleItemPosition2;
            }
            int itemCount = maxCompletelyVisibleItemPosition;
            // With 20 data rows, position 19 triggers a load; the footer flag then blocks another
            // trigger while further scrolling reports 19 again.
            if (itemCount == WDSwipeRefreshRecyclerView.this.adapter.getDataCount() - 1 && !WDSwipeRefreshRecyclerView.this.adapter.footerShown) {
                // reach end then trigger load more
                triggerLoadMore(WDSwipeRefreshRecyclerView.this);
            }
        }
    };

    public WDSwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new PullRecyclerView(context, attrs);
        recyclerView.setId(View.NO_ID);
        addContentView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * 触发加载更多
     */
    static void triggerLoadMore(WDSwipeRefreshRecyclerView wdSwipeRefreshRecyclerView) {
        // Without an adapter the footer step is skipped, but the listener still runs. The scroll
        // target uses the item count after the footer row is added.
        if (wdSwipeRefreshRecyclerView.adapter != null) {
            PullRefreshAdapter.setFooterVisible(wdSwipeRefreshRecyclerView.adapter, true);
            wdSwipeRefreshRecyclerView.recyclerView.layoutManager.scrollToPosition(wdSwipeRefreshRecyclerView.recyclerView.layoutManager.getItemCount() - 1);
        }
        // The cast relies on setRefreshLister having accepted only a LoadMoreListener.
        if (wdSwipeRefreshRecyclerView.listener != null) {
            ((LoadMoreListener) wdSwipeRefreshRecyclerView.listener).onLoadMore();
        }
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public void reloadItems() {
        // Hiding the footer reopens load-more; this requires setAdapter to have run.
        PullRefreshAdapter.setFooterVisible(this.adapter, false);
        this.adapter.notifyDataSetChanged();
    }

    /** Ends a running load-more (the name the list screens call, as on WDPullRefreshRecyclerView). */
    public void stopLoadMore() {
        reloadItems();
    }

    public void setAdapter(PullRefreshAdapter adapter) {
        this.adapter = adapter;
        this.recyclerView.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        this.loadEnabled = enable;
    }

    /**
     * Overloads rather than overrides the base setter; a null argument fails the instanceof test
     * and throws.
     */
    public void setRefreshLister(LoadMoreListener refreshListener) {
        if (refreshListener instanceof LoadMoreListener) {
            super.setRefreshLister(refreshListener);
            return;
        }
        throw new RuntimeException("listener not correct");
    }

    /**
     * Adapter base that appends one footer row at position getDataCount() while footerShown is
     * set; subclasses supply the data rows through getDataCount, getItemType, bindItem and
     * createItemViewHolder. View type 0 is reserved for the footer, so getItemType must not return
     * it, or that row would get a footer holder and no binding.
     */
    public static abstract class PullRefreshAdapter extends RecyclerView.Adapter {
        private boolean footerShown;

        static void setFooterVisible(PullRefreshAdapter wdSwipeRefreshRecyclerPullRefreshAdapter, boolean visible) {
            wdSwipeRefreshRecyclerPullRefreshAdapter.footerShown = visible;
            wdSwipeRefreshRecyclerPullRefreshAdapter.notifyDataSetChanged();
        }

        @Override
        public final int getItemCount() {
            // With 20 data rows the list reports 21 while the footer shows and 20 otherwise.
            return this.footerShown ? 1 + getDataCount() : getDataCount();
        }

        @Override
        public final int getItemViewType(int position) {
            if (this.footerShown && position == getDataCount()) {
                return 0;
            }
            return getItemType(position);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Footer rows have nothing to bind.
            if (getItemViewType(position) != 0) {
                bindItem(viewHolder, position);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 0) {
                return new FooterViewHolder(ViewInflater.inflate(viewGroup, R.layout.pull_refresh_listview_footer, viewGroup, false));
            }
            return createItemViewHolder(viewGroup, viewType);
        }

        public abstract int getDataCount();

        public int getItemType(int position) {
            return 1;
        }

        public abstract void bindItem(RecyclerView.ViewHolder viewHolder, int position);

        public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType);

        class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View view) {
                super(view);
            }
        }
    }
}
