/*
 * Puts a PullRecyclerView inside the base view's swipe-refresh container and adds pull-up
 * load-more. A scroll listener waits until the last content row is fully visible. Then loadMore
 * shows the adapter's footer row, scrolls to it and calls onLoadMore on the listener.
 * LoadMoreAdapter appends that footer as one extra row while footerVisible is set, and the flag
 * blocks further triggers until hideLoadMore clears it. Load-more stays off until
 * setPullLoadEnable(true).
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetra.mobileshop.R;

public class WDSwipeRefreshRecyclerView extends WDSwipeRefreshView {

    private PullRecyclerView recyclerView;
    private LoadMoreAdapter adapter;
    private boolean pullLoadEnabled;

    public WDSwipeRefreshRecyclerView(Context context) {
        super(context);
        initSwipeLayout(context, null);
    }

    public WDSwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwipeLayout(context, attrs);
    }

    private void initSwipeLayout(Context context, AttributeSet attrs) {
        recyclerView = createRecyclerView(context, attrs);
        // The inner view is built from this view's own attrs, so it would take the same XML id;
        // clearing it keeps the two from sharing one id.
        recyclerView.setId(View.NO_ID);
        addRefreshableView(recyclerView);

        // scrollListener is a field initializer, which has already run here, since those run after
        // the super constructor and before this body.
        recyclerView.addOnScrollListener(scrollListener);
    }

    private static PullRecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        PullRecyclerView recyclerView = new PullRecyclerView(context, attrs);
        return recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshLister(PullRefreshListener listener) {
        // The parameter type already matches, so this test fails only for null, which throws.
        if (!(listener instanceof PullRefreshListener)) {
            throw new RuntimeException("listener not correct");
        }
        super.setRefreshLister(listener);
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
    }

    public void setPullLoadEnable(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    /**
     * Showing the footer first blocks new triggers and adds a row: with 20 content rows the count
     * becomes 21 and the scroll targets position 20, the footer.
     */
    private void loadMore() {
        if (adapter != null) {
            adapter.setFooterVisible(true);
            int lastPosition = recyclerView.layoutManager.getItemCount() - 1;
            recyclerView.layoutManager.scrollToPosition(lastPosition);
        }

        if (refreshListener != null)
            ((PullRefreshListener) refreshListener).onLoadMore();
    }

    /**
     * Until this runs after a load, footerVisible stays true and the scroll listener never fires
     * again.
     */
    public final void hideLoadMore() {
        adapter.setFooterVisible(false);
        adapter.notifyDataSetChanged();
    }

    public final void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // With 20 content rows this fires once row 19 is completely on screen, only while
            // pull-load is on and no footer shows.
            if (pullLoadEnabled
                    && (WDSwipeRefreshRecyclerView.this.recyclerView.layoutManager.findLastCompletelyVisibleItemPosition()
                        == adapter.getContentItemCount() - 1)   && !adapter.footerVisible) {
                loadMore();
            }
        }
    };

    /**
     * Subclasses supply the content rows and the final methods place the footer after them.
     * Content view types must differ from FOOTER_VIEW (0), or those rows are inflated as footers
     * and skipped at bind time; the default is 1.
     */
    public static abstract class LoadMoreAdapter extends RecyclerView.Adapter {

        static final int FOOTER_VIEW = 0;
        private boolean footerVisible;

        public abstract int getContentItemCount();

        public int getContentItemType(int position) {
            return 1;
        }

        private void setFooterVisible(boolean footerVisible) {
            this.footerVisible = footerVisible;
            notifyDataSetChanged();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FOOTER_VIEW) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pull_refresh_listview_footer, parent, false);
                return new FooterViewHolder(view);
            } else {
                return onCreateContentViewHolder(parent, viewType);
            }
        }

        public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == FOOTER_VIEW)
                return;
            onBindContentViewHolder(holder, position);
        }

        public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

        @Override
        public final int getItemViewType(int position) {
            // The footer sits at the index equal to the content count, right after the last
            // content row.
            if (footerVisible && position == getContentItemCount())
                return FOOTER_VIEW;
            return getContentItemType(position);
        }

        @Override
        public final int getItemCount() {
            return footerVisible ? getContentItemCount() + 1 : getContentItemCount();
        }

        final class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
