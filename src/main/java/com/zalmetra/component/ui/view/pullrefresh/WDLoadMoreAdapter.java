/*
 * Wraps a subclass's content items in a RecyclerView adapter and, while load-more is on, adds one
 * footer slot after them. The footer is a single RelativeLayout that holds whatever view
 * setFooterView gave it. A scroll listener, installed when the adapter is attached, checks each
 * scroll for the bottom of the list. At the bottom it calls the OnLoadMoreListener once and sets
 * the loading flag; anywhere else it empties the footer. The flag blocks further calls until
 * resetLoading clears it, so the caller must call resetLoading after each load.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 支持上拉加载更多
 * 默认开启(需要关闭时调setLoadMoreEnable(false))：
 *  滑动到底部时触发加载更多，未到底部时清空footerView
 *  数据加载结束后，调用resetLoading(),再次滑动到底部时重新触发加载更多
 *
 */
public abstract class WDLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Called by triggerLoadMore; while it is null, reaching the bottom does nothing and the
     * loading flag stays false.
     */
    private OnLoadMoreListener listener;
    // 加载更多功能开关
    private boolean loadMoreEnabled = true;
    // 防止重复触发加载更多
    private boolean loading;
    // 加载更多的footerView
    private RelativeLayout footerLayout;

    /**
     * Number of real items, without the footer; the footer's adapter position equals this value.
     */
    public abstract int getContentCount();
    /**
     * Called for every view type except 200000, which onCreateViewHolder keeps for the footer.
     */
    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);
    /**
     * Positions passed here match content indices, because the footer is always after the content.
     */
    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);
    /**
     * A subclass returning 200000 here would get the footer holder from onCreateViewHolder.
     */
    public int getContentItemViewType(int position) {
        return 0;
    }

    /**
     * The loading flag makes this fire at most once per load: it is set before the callback and
     * cleared only by resetLoading.
     */
    static void triggerLoadMore(WDLoadMoreAdapter adapter) {
        if (!adapter.loading && adapter.listener != null) {
            adapter.loading = true;
            adapter.listener.onLoadMore();
        }
    }

    /**
     * Removes only the children, so the container stays in place; setFooterView must be called
     * again to show footer content.
     */
    static void clearFooter(WDLoadMoreAdapter adapter) {
        if (adapter.footerLayout != null) {
            adapter.footerLayout.removeAllViews();
        }
    }

    private boolean isFooterPosition(int position) {
        // With 10 content items, position 10 is the footer. When load-more is off, no position is
        // a footer.
        return loadMoreEnabled && position >= getContentCount();
    }

    @Override
    public int getItemCount() {
        // For example, 10 content items give 11 while enabled and 10 while disabled. This method
        // does not notify the RecyclerView when the flag changes.
        return (loadMoreEnabled ? 1 : 0) + getContentCount();
    }

    @Override
    public final int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 200000;
        }
        return getContentItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read once, at attach time. Both the span lookup and the scroll
        // listener below use this captured instance.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // The earlier lookup is kept so content items keep their own spans; only the footer is
            // widened.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFooterPosition(position)) {
                        // The footer fills the whole row, for example 3 columns in a 3-span grid.
                        return gridManager.getSpanCount();
                    }
                    return originalLookup != null ? originalLookup.getSpanSize(position) : 1;
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager == null) {
                    return;
                }
                int lastCompletelyVisibleItemPosition = -1;

                // GridLayoutManager is a subclass of LinearLayoutManager, so grids also take this
                // branch.
                if (layoutManager instanceof LinearLayoutManager) {
                    lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // Each span has its own last visible item; the largest wins. For example, [7,
                    // 9, 8] gives 9.
                    int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    for (int lastPosition : lastPositions) {
                        lastCompletelyVisibleItemPosition = Math.max(lastCompletelyVisibleItemPosition, lastPosition);
                    }
                }
                // This count includes the footer, so the check below is true only when the footer
                // slot itself is visible.
                int itemCount = layoutManager.getItemCount();
                // canScrollVertically(-1) requires the list to be scrollable upward, so a list
                // shorter than the screen never triggers a load.
                if (!recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)
                        && loadMoreEnabled && lastCompletelyVisibleItemPosition == itemCount - 1) {
                    // 滑动到底部
                    triggerLoadMore(WDLoadMoreAdapter.this);
                } else {
                    // Any scroll that does not end at the bottom empties the footer container.
                    clearFooter(WDLoadMoreAdapter.this);
                }
            }
        });
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // For staggered grids, the footer is set to full span and not bound. Content items have
        // full span reset explicitly, so they always take one column.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // StaggeredGridLayoutManager处理footer
            if (isFooterPosition(position)) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                return;
            } else {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(false);
                holder.itemView.setLayoutParams(lp);
            }
        } else if (isFooterPosition(position)) {
            // Footers in other layouts need no binding; their content comes from setFooterView.
            return;
        }
        bindContentViewHolder(holder, position);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every footer holder wraps the same footerLayout. It is created empty if setFooterView
        // has not been called yet.
        if (viewType == 200000) {
            if (footerLayout == null) {
                footerLayout = new RelativeLayout(parent.getContext());
            }
            return new LoadMoreViewHolder(footerLayout);
        }
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The footer check uses the holder's layout position, which re-applies full span when the
        // footer reaches the window.
        int viewType = holder.getLayoutPosition();
        if (isFooterPosition(viewType)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * 开启关闭加载更多功能
     * @param enable true开启/false关闭
     */
    public void setLoadMoreEnable(boolean enable) {
        // Changes the item count, but nothing here notifies the RecyclerView; the caller must
        // refresh the adapter.
        loadMoreEnabled = enable;
    }

    /**
     * 设置footer，并以默认方式添加到RecyclerView
     * @param view 需要展示的view
     */
    public void setFooterView(View view) {
        // A null view is ignored and the current footer content stays.
        if (view != null) {
            if (footerLayout == null) {
                footerLayout = new RelativeLayout(view.getContext());
            }
            // Any earlier footer view is replaced, so the container holds one child at a time.
            footerLayout.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerLayout.addView(view, lp);
        }
    }

    /**
     * 加载更多监听
     * @param listener OnLoadMoreListener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * 数据加载结束后重置load more loading
     */
    public void resetLoading() {
        // Without this call, loading stays true and triggerLoadMore never calls the listener
        // again.
        loading = false;
    }

    /**
     * The listener interface for load-more events.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
