/*
 * Keeps a header for the current section of the list on top of a NestedRecyclerView hosted as
 * child 0 of this FrameLayout, and slides the header up as the next section's row comes into
 * reach. The scroll listener and the adapter data observer decide when to call pin() or unpin().
 * pin() binds a holder from the adapter, adds its view as an extra child of this frame, and
 * computes pinnedOffset, which it applies as a negative translationY. unpin() removes those extra
 * children and keeps the section in viewCache for reuse. Nothing is pinned unless the adapter
 * implements PinnedAdapter, and the data observer is only registered through this class's
 * setAdapter.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class PinnedRecyclerView extends FrameLayout {
    /**
     * Sections released by unpin, keyed by item view type, so that pin can rebind an existing
     * holder instead of creating one.
     */
    private SparseArray<PinnedSection> viewCache = new SparseArray<>();

    /**
     * Holds the header view, the holder it came from, the adapter position it was last bound to,
     * and the title that pin compares against the requested section.
     */
    public class PinnedSection {
        public View view;
        RecyclerView.ViewHolder holder;
        public int position;
        public String title;
        public PinnedSection() {
        }
    }

    PinnedSection pinnedSection;

    /**
     * Pixels the header is pushed up. It survives between pin calls and shrinks the probe point
     * used to find the row under the header.
     */
    int pinnedOffset;

    /**
     * On each scroll, the first visible row decides what happens. If it is itself a pinned-type
     * row, the header is dropped once that row's top reaches the padding top, because the real row
     * then stands in place; otherwise its section is pinned. For any other row, its section title
     * decides between pin and unpin.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.Adapter adapter = PinnedRecyclerView.this.recyclerView.getAdapter();
            if (adapter == null || PinnedRecyclerView.this.recyclerView.getItemCount() == 0)
                return;

            int firstPos = PinnedRecyclerView.this.recyclerView.findFirstVisibleItemPosition();
            // With no visible row the position is negative, so type 0 is used and the pinned-type
            // check is skipped.
            int itemViewType = firstPos >= 0 ? adapter.getItemViewType(firstPos) : 0;
            boolean isPinnedView = false;
            if (firstPos >= 0 && adapter instanceof PinnedAdapter)
                isPinnedView = ((PinnedAdapter) adapter).isPinnedViewType(itemViewType);

            if (isPinnedView) {
                RecyclerView.ViewHolder holder = PinnedRecyclerView.this.recyclerView.findViewHolderForAdapterPosition(firstPos);
                if (holder.itemView.getTop() == getPaddingTop()) {//第一个view回到原位了
                    unpin();
                } else {
                    if(PinnedRecyclerView.this.recyclerView.getAdapter() instanceof PinnedRecyclerView.PinnedAdapter){
                        PinnedAdapter pinnedAdapter = (PinnedAdapter)PinnedRecyclerView.this.recyclerView.getAdapter();
                       pin(pinnedAdapter.getSectionTitle(firstPos));
                    }
                }
            } else {
                String title = getTitle(firstPos);
                // A null or empty title means the row has no section, so any header is removed.
                if (!TextUtils.isEmpty(title)) {
                    pin(title);
                } else {
                    unpin();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    /**
     * Only full changes and plain range changes rebuild the header; inserts, moves, removals and
     * payload changes keep the default behaviour and leave the header as it is.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshPin();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            refreshPin();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
        }
    };

    private NestedRecyclerView recyclerView;
    /**
     * Passed to the NestedRecyclerView constructor, so it must be set before init runs.
     */
    private boolean nestedScroll = false;

    public PinnedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        recyclerView = new NestedRecyclerView(context,attrs,nestedScroll);
        recyclerView.addOnScrollListener(scrollListener);
        // The list is added first so it is always child 0; unpin relies on this to remove only the
        // header children above it.
        addView(recyclerView);
    }

    void unpin() {
        int childCount = getChildCount();
        if (childCount > 1) {
            // Removing from the highest index down keeps the remaining indices valid during the
            // loop.
            for (int i = childCount - 1; i >= 1; --i) {
                removeView(getChildAt(i));
            }
        }
        if (pinnedSection != null) {
            // The cache key is the view type of the section's own holder.
            int viewType = pinnedSection.holder.getItemViewType();
            // A later section of the same view type overwrites an earlier cached one.
            viewCache.put(viewType, pinnedSection);
            pinnedSection = null;
        }
    }

    /**
     * Drops the header if its title differs, checks that the first visible row may be pinned,
     * finds the section row, attaches a header if none is shown, and then sets the offset from the
     * row that sits under the header's bottom edge.
     */
    void pin(String title) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof PinnedAdapter)) {
            unpin();
            return;
        }

        if (pinnedSection != null && !pinnedSection.title.equals(title))
            unpin();

        int firstPos = recyclerView.findFirstVisibleItemPosition();
        if (firstPos < 0) {
            unpin();
            return;
        }

        int itemViewType = adapter.getItemViewType(firstPos);
        PinnedAdapter pinnedAdapter = (PinnedAdapter) adapter;
        if (!pinnedAdapter.canPin(itemViewType)) {
            unpin();
            return;
        }
        int position = pinnedAdapter.getSectionPosition(title);
        // A title with no section row leaves the current state untouched, including any header
        // still attached.
        if (position < 0) {
            return;
        }

        if (pinnedSection == null) {
            String pinnedAdapterTitle = ((PinnedAdapter) recyclerView.getAdapter()).getSectionTitle(position);
            int viewType = recyclerView.getAdapter().getItemViewType(position);
            // Reuses a cached section of the same view type; otherwise a new holder is created
            // with this frame as its parent.
            PinnedSection section = viewCache.get(viewType);
            if(null==section) {
                section = new PinnedSection();
                int newViewType = recyclerView.getAdapter().getItemViewType(position);
                section.holder = recyclerView.getAdapter().createViewHolder(this, newViewType);
            }

            View pinnedView = section.holder.itemView;
            // generateDefaultLayoutParams gives full size, so the height is switched to
            // WRAP_CONTENT to keep the header only as tall as its content.
            if (pinnedView.getLayoutParams() == null) {
                ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
                lp.height = LayoutParams.WRAP_CONTENT;
                pinnedView.setLayoutParams(lp);
            }
            addView(pinnedView);

            // Binding uses the section row's position, not the first visible one, so the header
            // always shows the section row itself.
            recyclerView.getAdapter().onBindViewHolder(section.holder, position);
            section.view = pinnedView;
            section.position = position;
            section.title = pinnedAdapterTitle;
            pinnedSection = section;
        }

        int sectionHeight = pinnedSection.view.getMeasuredHeight();
        // The probe y is the header's visible bottom. For example, with height 60 and offset 20,
        // the row under y=40 is found.
        int pinnedHeight = sectionHeight-pinnedOffset;
        View view = recyclerView.findChildViewUnder(0,pinnedHeight);
        if(view == null)
            return;

        int pos = recyclerView.currentLayoutManager.getPosition(view);
        // Walks upward while the previous row is visible and belongs to another section. Example:
        // with rows 3–4 titled A and rows 5–6 titled B, a probe hitting row 6 with A pinned stops
        // at row 5, the first row of B.
        while (pos > 0) {
            int previousPos = pos - 1;
            if (previousPos < recyclerView.findFirstVisibleItemPosition())
                break;
            String previousTitle = pinnedAdapter.getSectionTitle(previousPos);
            if (pinnedSection.title.equals(previousTitle))
                break;
            view = recyclerView.findViewForPosition(previousPos);
            pos = previousPos;
        }

        // If the walk ended inside the pinned section, the offset comes from that row's bottom. If
        // it ended on the next section's first row, the offset is the height minus its top,
        // clamped to the range 0 to the height; for example, height 60 and top 40 give an offset
        // of 20.
        String nextTitle = pinnedAdapter.getSectionTitle(pos);
        if (pos > 0 && view != null) {
            if (pinnedSection.title.equals(nextTitle)) {
                recyclerView.getDecoratedBottom(view);
                pinnedOffset = sectionHeight - recyclerView.getDecoratedBottom(view);
                if (pinnedOffset <= 0)
                    pinnedOffset = 0;
            } else {
                int decoratedTop = 0;
                RecyclerView.LayoutManager lm = recyclerView.currentLayoutManager;
                // Only linear and staggered managers report a top here; any other manager leaves
                // it at 0, which pushes the header fully up.
                if (lm instanceof LinearLayoutManager) {
                    decoratedTop = ((LinearLayoutManager) lm).getDecoratedTop(view);
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    decoratedTop = ((StaggeredGridLayoutManager) lm).getDecoratedTop(view);
                }
                pinnedOffset = sectionHeight - decoratedTop;
                if (pinnedOffset <= 0)
                    pinnedOffset = 0;
                if (pinnedOffset >= sectionHeight)
                    pinnedOffset = sectionHeight;
            }
        } else {
            // At row 0, or with no view, the offset is only reset when that row is in the
            // requested section.
            if (title.equals(nextTitle) && pinnedOffset != 0)
                pinnedOffset = 0;
        }
        pinnedSection.view.setTranslationY(-pinnedOffset);
    }

    /**
     * Returns null for positions past the end and for adapters without section titles.
     */
    String getTitle(int firstVisibleItemPosition) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (firstVisibleItemPosition >= adapter.getItemCount())
            return null;
        if (adapter instanceof PinnedAdapter) {
            return ((PinnedAdapter) adapter).getSectionTitle(firstVisibleItemPosition);
        } else {
            return null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Always clears the header first, then pins again only when the first visible position is
     * above 0, so a list resting at row 0 shows no header.
     */
    void refreshPin() {
        unpin();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            int firstPos = recyclerView.findFirstVisibleItemPosition();
            if (firstPos > 0) {
                String title = getTitle(firstPos);
                if (TextUtils.isEmpty(title))
                    return;
                pin(title);
            }
        }
    }

    public PinnedSection getPinnedSection() {
        return pinnedSection;
    }

    public NestedRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Contract the adapter fills. getSectionPosition gives the row of a titled section, and pin
     * does nothing for a negative result. canPin and isPinnedViewType classify view types, and
     * getSectionTitle names the section of any row.
     */
    public interface PinnedAdapter {
        int getSectionPosition(String title);

        boolean canPin(int itemViewType);

        boolean isPinnedViewType(int itemViewType);

        String getSectionTitle(int position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A NullPointerException raised during child layout is logged and swallowed, so layout
        // continues.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (NullPointerException e) {
            Log.e("PinnedRecyclerView", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posted so the header is rebuilt after the current call returns, once the restored list
        // can report its visible rows.
        post(new Runnable() {
            @Override
            public void run() {
                refreshPin();
            }
        });
    }

    /**
     * Moves the data observer from the old adapter to the new one, and drops a header built by the
     * old adapter before the list switches.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = recyclerView.getAdapter();
        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        if (adapter != null)
            adapter.registerAdapterDataObserver(dataObserver);
        if (oldAdapter != adapter)
            unpin();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores nestedScroll before init, because init hands it to the inner list.
     */
    public PinnedRecyclerView(Context context, AttributeSet attrs, boolean nestedScroll) {
        super(context, attrs);
        this.nestedScroll = nestedScroll;
        init(context,attrs);
    }

    /**
     * This constructor leaves nestedScroll false; defStyleAttr goes only to the frame, while attrs
     * also reach the inner list.
     */
    public PinnedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
}
