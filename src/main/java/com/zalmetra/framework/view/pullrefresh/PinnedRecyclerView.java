/*
 * Wraps a PullRecyclerView in a frame and lays a copy of the current section's header row over it,
 * built through the same adapter. Each scroll, and each full or ranged change the adapter reports,
 * looks up the first visible row's section title through SectionAdapter. It then either binds a
 * header view as an extra child of the frame or removes that child. Near the next section's first
 * row, the header is translated upward by pinnedOffset so its bottom meets that row. Removed
 * headers are cached by view type and rebound later.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hosts a PullRecyclerView and pins the header of the current section at its top.
 */

public class PinnedRecyclerView extends FrameLayout {
    /**
     * The adapter must also implement this for pinning: a title for each position, the position
     * whose row serves as a title's header, and which view types are pinned. Adapters without it
     * never get a pinned header.
     */
    public interface SectionAdapter {
        String getTitleAt(int position);

        int getPositionForTitle(String title);

        boolean isPinnedViewType(int viewType);
    }

    private PullRecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    /**
     * Header currently added on top of the list, or null when none is shown; its title decides
     * whether a later update keeps it or replaces it.
     */
    private PinnedHeader currentHeader;

    /**
     * How many pixels the header is shifted up. It is never negative after an update, and it also
     * chooses the probe point under the header's bottom edge.
     */
    private int pinnedOffset;

    /**
     * Headers keyed by adapter view type: filled when a header is recycled and read by bindHeader;
     * entries stay in the map after being read.
     */
    private SparseArray<PinnedHeader> headerCache = new SparseArray<>();

    public PinnedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    public PinnedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    /**
     * A NullPointerException from the standard layout pass is printed and swallowed, so layout
     * carries on without throwing.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public PullRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The inner list gets the same XML attributes as the frame and becomes its first child; header
     * views are only ever added after it.
     */
    private void initViews(Context context, AttributeSet attrs) {
        recyclerView = new PullRecyclerView(context, attrs);
        layoutManager = new PinnedLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The listener field is already set at this point, because field initializers run before
        // the constructor body that calls this method.
        recyclerView.addOnScrollListener(scrollListener);

        addView(recyclerView);
    }

    /**
     * With no adapter or no items nothing changes; otherwise handleScrolled either keeps or
     * refreshes the header, or the header is removed.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null || layoutManager.getItemCount() == 0) {
                return;
            }
            if (handleScrolled(adapter)) {
                return;
            }
            recycleCurrentHeader();
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {

        }
    };

    /**
     * Only a full change and ranged changes rebuild the header: the payload overload's default
     * forwards to the two-argument version overridden above. Inserts, removals and moves fall
     * through to empty defaults, so the header catches up on the next scroll.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshPinnedHeader();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            refreshPinnedHeader();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    };

    /**
     * Returns true when it has set up the header and false when the caller should remove it. A
     * pinned-type first row that is not flush with the top padding shows the header for its own
     * title. A flush one returns false, so the real row shows with no overlay. Any other row keeps
     * a header if its title is non-empty.
     */
    private boolean handleScrolled(RecyclerView.Adapter adapter) {
        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // The view visible in current position is a sticky view
        if (firstVisibleItem >= 0 && adapter instanceof SectionAdapter
                && isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem))) {
            // Relies on the first visible position having a laid-out holder.
            final View firstView = recyclerView.findViewHolderForAdapterPosition(firstVisibleItem).itemView;
            if (firstView.getTop() != getPaddingTop()) {
                if (recyclerView.getAdapter() instanceof SectionAdapter) {
                    SectionAdapter sectionAdapter = (SectionAdapter) recyclerView.getAdapter();
                    updatePinnedHeader(sectionAdapter.getTitleAt(firstVisibleItem));
                }
                return true;
            }
        } else {
            final String title = getTitleAt(firstVisibleItem);
            if (!TextUtils.isEmpty(title)) {
                updatePinnedHeader(title);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the header for the row at position. It reuses a cached holder of that row's view type
     * or creates one with this frame as parent. It binds the holder to the position and gives it
     * full width and wrap-content height if it has no layout params. Finally it adds it above the
     * list and makes it current.
     */
    private void bindHeader(int position) {
        final String sectionTitle = ((SectionAdapter) recyclerView.getAdapter()).getTitleAt(position);
        final int headerType = recyclerView.getAdapter().getItemViewType(position);
        PinnedHeader header = headerCache.get(headerType);
        if (header == null) {
            header = new PinnedHeader();
            final int itemType = recyclerView.getAdapter().getItemViewType(position);
            header.viewHolder = recyclerView.getAdapter().createViewHolder(this, itemType);
        }

        // Binding goes through the adapter's own method, so the header shows the same content as
        // the row at that position.
        recyclerView.getAdapter().onBindViewHolder(header.viewHolder, position);

        final View headerView = header.viewHolder.itemView;

        if (headerView.getLayoutParams() == null) {
            final ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerView.setLayoutParams(lp);
        }
        header.view = headerView;
        header.position = position;
        header.title = sectionTitle;

        // Being added after the list makes it the last child, so the frame draws it on top of the
        // rows.
        addView(headerView);
        currentHeader = header;
    }

    /**
     * Removes every child after index 0, from the end backwards, which leaves only the list. It
     * then stores the current header in the cache under its holder's view type. With only the list
     * present and no header, it does nothing.
     */
    final void recycleCurrentHeader() {
        final int childCount = getChildCount();
        if (childCount > 1) {
            int i = childCount - 1;
            while (i > 0) {
                View view = getChildAt(i);
                removeView(view);
                i--;
            }
        }
        if (currentHeader != null) {
            // The view type is read from the header's own view holder, set when it was created.
            int headerType = currentHeader.viewHolder.getItemViewType();
            headerCache.put(headerType, currentHeader);
            currentHeader = null;
        }
    }

    /**
     * Shows the header for sectionTitle and sets its offset. The header is removed if the adapter
     * lacks SectionAdapter or no row is visible. A header with a different title is removed before
     * the new one is bound. A title with no header position stops the update early.
     */
    final void updatePinnedHeader(String sectionTitle) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof SectionAdapter)) {
            recycleCurrentHeader();
            return;
        }
        // Dropping a header for another section lets the binding step below create the one for the
        // new title.
        if (currentHeader != null && !currentHeader.title.equals(sectionTitle)) {
            recycleCurrentHeader();
        }

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem < 0) {
            recycleCurrentHeader();
            return;
        }
        adapter.getItemViewType(firstVisibleItem);
        final SectionAdapter sectionAdapter = ((SectionAdapter) adapter);
        // The header is bound at the position the adapter reports for the title, not at the first
        // visible row.
        int position = sectionAdapter.getPositionForTitle(sectionTitle);
        if (position < 0) {
            return;
        }

        if (currentHeader == null) {
            bindHeader(position);
        }

        // The probe point is x = 0, y = header height minus the current offset, which is the row
        // just under the header's visible bottom edge; e.g. height 100 and offset 30 probe y = 70.
        final int headerHeight = currentHeader.view.getMeasuredHeight();
        final int rawOffset = headerHeight - pinnedOffset;
        final View sectionView = recyclerView.findChildViewUnder(0, rawOffset);

        if (sectionView != null) {
            int sectionPosition = layoutManager.getPosition(sectionView);
            int previousPosition;
            View previousLastChild = sectionView;
            // Walks back from the probed row while the row before it has a title other than the
            // header's, never going above the first visible row. It ends on the first row after
            // the header's section, or on the probed row when the row before it shares the
            // header's title.
            while (sectionPosition > 0) {
                previousPosition = sectionPosition - 1;
                if (previousPosition < layoutManager.findFirstVisibleItemPosition()) {
                    break;
                }
                final String previousSectionTitle = sectionAdapter.getTitleAt(previousPosition);
                if (currentHeader.title.equals(previousSectionTitle)) {
                    break;
                } else {
                    sectionPosition = previousPosition;
                    previousLastChild = layoutManager.findViewByPosition(previousPosition);
                }
            }

            final String nextSectionTitle = sectionAdapter.getTitleAt(sectionPosition);

            if (sectionPosition > 0 && previousLastChild != null) {
                // Same section: the header only moves up if that row's bottom is above the header
                // height; a bottom at 140 with height 100 gives -40, floored to 0.
                if (currentHeader.title.equals(nextSectionTitle)) {
                    layoutManager.getDecoratedBottom(previousLastChild);
                    pinnedOffset = headerHeight - layoutManager.getDecoratedBottom(previousLastChild);
                    if (pinnedOffset <= 0) {
                        pinnedOffset = 0;
                    }

                } else {
                    // The next section lies below, so the header moves up by how far it overlaps
                    // that row's top. With height 100 and the top at 60 the offset is 40, so the
                    // header's bottom lands at 60; the offset is clamped to 0..100.
                    pinnedOffset = headerHeight - layoutManager.getDecoratedTop(previousLastChild);
                    if (pinnedOffset <= 0) {
                        pinnedOffset = 0;
                    }
                    if (pinnedOffset >= headerHeight) {
                        pinnedOffset = headerHeight;
                    }
                }
            } else {
                // At position 0 or with no view for the walked-to row, the offset only resets when
                // the requested title matches that row's title.
                if (sectionTitle.equals(nextSectionTitle)) {
                    if (pinnedOffset != 0) {
                        pinnedOffset = 0;
                    }
                }
            }

            // Negative translation slides the real header view up by the offset.
            currentHeader.view.setTranslationY(-pinnedOffset);
        }
    }

    /**
     * Null for positions at or past the item count and for adapters without SectionAdapter; an
     * adapter must be set.
     */
    final String getTitleAt(int position) {
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (position >= adapter.getItemCount()) {
            return null;
        }
        if (adapter instanceof SectionAdapter) {
            return ((SectionAdapter) adapter).getTitleAt(position);
        }
        return null;
    }

    /**
     * Always removes the current header first, then rebuilds it from the first visible row's
     * title.
     */
    final void refreshPinnedHeader() {
        recycleCurrentHeader();

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // The test is strictly above zero, so with row 0 first visible no header is rebuilt
            // here.
            if (firstVisibleItem > 0) {
                String title = getTitleAt(firstVisibleItem);
                if (!TextUtils.isEmpty(title)) {
                    updatePinnedHeader(title);
                }
            }
        }
    }

    /**
     * Deferred with post, so the refresh runs on a later pass of the message loop, after this
     * restore step returns.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);

        post(new Runnable() {
            @Override
            public void run() {
                refreshPinnedHeader();
            }
        });
    }

    /**
     * Moves the data observer from the old adapter to the new one, so only the attached adapter
     * triggers refreshes. Unregistering first also matters when the same adapter is set again,
     * because registering an observer that is already registered throws.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        final RecyclerView.Adapter oldAdapter = recyclerView.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        if (oldAdapter != adapter) {
            // Recycled before the new adapter is attached.
            recycleCurrentHeader();
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Casts without checking, so callers must first make sure the adapter is a SectionAdapter, as
     * handleScrolled does.
     */
    public static boolean isPinnedViewType(RecyclerView.Adapter adapter, int viewType) {
        return ((SectionAdapter) adapter).isPinnedViewType(viewType);
    }

    /**
     * One bound header: its view, the position and title it was bound with, and the holder used to
     * rebind it when it comes back from the cache.
     */
    public final class PinnedHeader {
        public View view;
        public int position;
        public String title;
        RecyclerView.ViewHolder viewHolder;
    }

    final class PinnedLayoutManager extends LinearLayoutManager {
        public PinnedLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
        }
    }
}
