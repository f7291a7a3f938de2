/*
 * Puts a RecyclerView inside the pull-to-refresh container and adds load-more through
 * FooterAdapter, which appends one footer item after the content. Construction calls the
 * overridable initLayout, takes the list from getRecyclerView, installs the content, and adds a
 * scroll listener. When scrolling settles at the bottom with load-more enabled, the footer is
 * marked pending and onLoadMore is called. A later showFooter or hideFooter on the adapter clears
 * the pending mark so another load can start.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetra.mobileshop.R;

public class WDPullRefreshRecyclerView extends WDPullRefreshView {
    private RecyclerView recyclerView;
    private boolean loadingMore;
    private FooterAdapter adapter;

    public WDPullRefreshRecyclerView(Context context) {
        super(context);

        initRecyclerView(context, null);
    }

    public WDPullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRecyclerView(context, attrs);
    }

    private void initRecyclerView(Context context, AttributeSet attrs) {
        // initLayout is overridable and runs from this constructor, so subclass versions execute
        // before the subclass's own field initializers.
        View view = initLayout(context, attrs);
        // getRecyclerView is called after initLayout because subclasses may return the list
        // created there, or one nested inside the returned view.
        recyclerView = getRecyclerView();

        view.setId(-1);
        recyclerView.setId(-1);

        setContentView(view);
        // scrollListener is a field initializer, so it has already been assigned by the time this
        // constructor body runs.
        recyclerView.addOnScrollListener(scrollListener);
    }

    View initLayout(Context context, AttributeSet attrs) {
        recyclerView = new PullRecyclerView(context, attrs);
        return recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Null also fails the instanceof test and throws. triggerLoadMore casts refreshListener to
     * PullRefreshListener.
     */
    @Override
    public void setRefreshLister(RefreshListener listener) {
        if (!(listener instanceof PullRefreshListener)) {
            throw new RuntimeException("listener not correct");
        }

        super.setRefreshLister(listener);
    }

    public void setAdapter(FooterAdapter adapter) {
        this.adapter = adapter;
        // The adapter is kept so that setPullLoadEnable and the scroll listener can show, hide and
        // check the footer.
        setRecyclerAdapter(adapter);
    }

    void setRecyclerAdapter(FooterAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enableRefresh(enable);
    }

    /**
     * The footer only changes if an adapter is already set; enabling before setAdapter just sets
     * the flag.
     */
    public void setPullLoadEnable(boolean enable) {
        loadingMore = enable;

        if (loadingMore) {
            if (adapter != null) {
                adapter.showFooter();
            }
        } else {
            if (adapter != null) {
                adapter.hideFooter();
            }
        }
    }

    private void triggerLoadMore() {
        if (adapter != null) {
            // Nested-class private fields are reachable from the outer class. A pending footer
            // makes idle scroll events skip further loads until showFooter or hideFooter resets
            // the mark.
            adapter.footerPending = true;
        }

        if (refreshListener != null) {
            ((PullRefreshListener) refreshListener).onLoadMore();
        }
    }

    /**
     * Hiding the footer clears footerPending, so the next idle stop at the bottom can trigger
     * another load. An adapter must already be set.
     */
    public final void finishLoadMore() {
        adapter.hideFooter();
    }

    public final void addScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Bottom checks run only when scrolling comes to rest, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (loadingMore && isScrolledToBottom(recyclerView)) {
                    // adapter is read without a null check, so an adapter is expected whenever
                    // load-more is enabled.
                    if (!adapter.footerPending) {
                        triggerLoadMore();
                    }
                }
            }
        }
    };

    /**
     * Example: range 3000, extent 1000, offset 2000 gives 3000 >= 3000, which counts as the
     * bottom; offset 1999 does not.
     */
    protected static boolean isScrolledToBottom(RecyclerView recyclerView) {
        return recyclerView != null
                && recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    static final class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds a footer at position getContentCount() when visible. Subclasses supply the content
     * through getContentCount, getItemType, createContentViewHolder and bindContentViewHolder. The
     * final overrides keep the footer position handled here.
     */
    public abstract static class FooterAdapter extends
            RecyclerView.Adapter {
        /**
         * Subclass view types returned from getItemType must differ from this value, or content
         * rows would be built as footers.
         */
        static final int VIEW_FOOTER = 200000;
        private boolean footerVisible;
        private boolean footerPending;


        private void showFooter() {
            footerPending = false;
            if (!footerVisible) {
                footerVisible = true;
                // With 20 content items the footer is inserted at position 20, right after the
                // last row.
                notifyItemInserted(getContentCount());
            }
        }

        private void hideFooter() {
            footerPending = false;
            if (footerVisible) {
                footerVisible = false;
                // Removal uses the same position as insertion, which holds only while
                // getContentCount has not changed since the footer was shown.
                notifyItemRemoved(getContentCount());
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW_FOOTER) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pull_refresh_listview_footer, parent, false);
                viewHolder = new WDPullRefreshRecyclerView.FooterViewHolder(view);
            } else {
                viewHolder = createContentViewHolder(parent, viewType);
            }
            return viewHolder;
        }

        @Override
        public final int getItemViewType(int position) {
            // With 20 content items and the footer visible, position 20 is the footer and 0 to 19
            // go to getItemType.
            if (footerVisible && position == getContentCount()) {
                return VIEW_FOOTER;
            }
            return getItemType(position);
        }

        @Override
        public final int getItemCount() {
            // Example: 20 content items give 21 while the footer shows and 20 otherwise.
            return footerVisible ? 1 + getContentCount() : getContentCount();
        }

        public abstract int getContentCount();

        public int getItemType(int position) {
            return 0;
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == VIEW_FOOTER) {
                // In a staggered grid the footer is set to span all columns, so it sits alone on
                // the last row.
                if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams =
                            (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                    holder.itemView.setLayoutParams(layoutParams);
                }
            } else {
                bindContentViewHolder(holder, position);
            }
        }

        public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

        public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);
    }
}
