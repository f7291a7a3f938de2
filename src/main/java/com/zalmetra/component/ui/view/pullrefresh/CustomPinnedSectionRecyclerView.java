/*
 * Hosts a PullRecyclerView inside a FrameLayout and draws extra copies of section rows on top of
 * it, as a pinned header at the top and a pinned footer at the bottom. An adapter that also
 * implements PinnedSectionAdapter maps positions to sections and says which view types may pin.
 * Scrolls, the adapter's onChanged, size changes and state restore all lead to updateHeader and
 * updateFooter. These create or rebind a ViewHolder for the current section's row, add its view as
 * a child of this layout and set translationY so a neighbouring section row can push it. Overlays
 * that are no longer needed move into the recycled slots, and their views go to a posted
 * ViewRemovingRunnable.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p> 自定义粘性Header
 *
 */
public class CustomPinnedSectionRecyclerView extends FrameLayout {
    public static final int NONE = 0;

    private PullRecyclerView recyclerView;

    /**
     * A second role the list adapter must take on before any pinning happens; positions are
     * adapter positions, and the footer lookups treat a negative position as no footer.
     */
    public interface PinnedSectionAdapter {
        /**
         * 是否是Section header, 利用 getItemViewType， ViewType相同时
         */
        boolean isSectionHeaderType(int viewType);

        /**
         * 悬浮Header
         */
        boolean isTopPinnedType(int viewType);

        /**
         * 悬浮Footer
         */
        boolean isBottomPinnedType(int viewType);

        /**
         * 是否是Section Footer
         */
        boolean isSectionFooterType(int viewType);

        /**
         * @return 对应条目的Section index
         */
        int getSectionIndex(int position);


        /**
         * @return Section header的position
         */
        int getSectionHeaderPosition(int sectionIndex);

        /**
         * @return Section footer的position
         */
        int getSectionFooterPosition(int sectionIndex);
    }

    /**
     * Holds the ViewHolder, its item view and the adapter position of one pinned overlay; the same
     * type also serves for the footer.
     */
    static class PinnedHeader {
        public RecyclerView.ViewHolder holder;
        public View view;
        public int position;
    }

    /**
     * Non-null only while a header overlay is attached; recycledHeader keeps the last detached
     * container so the object can be reused, though updateHeader still creates a new ViewHolder
     * for it.
     */
    PinnedHeader pinnedHeader;
    PinnedHeader recycledHeader;
    /**
     * Same pairing for the footer, except that updateFooter reuses the recycled container's holder
     * when the footer's view type is -1.
     */
    PinnedHeader pinnedFooter;
    PinnedHeader recycledFooter;
    /**
     * Pixel height of a band at the bottom: rows whose top lies inside it don't count as visible
     * when the footer's section is chosen, and the pinned footer is raised by this amount.
     */
    private int footerBottomOffset;
    private Rect clipBounds = new Rect();
    private Rect previousClipBounds = new Rect();
    private PointF lastTouchDown = new PointF();
    private PointF lastTouch = new PointF();
    private boolean pullEnabled = false;

    public CustomPinnedSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    public CustomPinnedSectionRecyclerView(Context context, AttributeSet attrs, boolean pull) {
        super(context, attrs);
        // Must be set before initRecyclerView, which passes it to the PullRecyclerView
        // constructor; the other constructors leave it false.
        this.pullEnabled = pull;
        initRecyclerView();
    }

    public CustomPinnedSectionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Added first, so overlays added later are drawn above the list in FrameLayout's child
        // order.
        recyclerView = new PullRecyclerView(getContext(), pullEnabled);
        recyclerView.setNestedScrollingEnabled(true);
        addView(recyclerView);

        recyclerView.addOnScrollListener(scrollListener);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        int min = vc.getScaledTouchSlop();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only onChanged is overridden, so only whole data-set change notifications refresh the
     * overlays; item-range notifications do not.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver =
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    refreshPinnedViews();
                }
            };


    /**
     * Recomputes the pinned header and footer on every scroll, for an adapter that implements
     * PinnedSectionAdapter.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            final boolean emptyViewIsShowing = adapter == null || getLayoutManager().getItemCount() == 0;
            if (emptyViewIsShowing || !(adapter instanceof PinnedSectionAdapter)) {
                return;
            }

            int firstPos = recyclerView.getFirstVisiblePosition();

            int itemType = adapter.getItemViewType(firstPos);
            PinnedSectionAdapter sectionAdapter = (PinnedSectionAdapter) adapter;

            // When the first visible row is itself a top-pinned header sitting flush with the top
            // padding, the real row already shows in place, so the overlay is dropped; once the
            // row moves off that line, it is pinned.
            if (sectionAdapter.isTopPinnedType(itemType)) {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(firstPos);
                if (vh.itemView.getTop() == getPaddingTop()) {
                    recycleHeader();
                } else {
                    updateHeader(firstPos);
                }
            } else {
                // Otherwise pin the header of the first visible row's section, if that section has
                // a top-pinned one.
                int headerPosition = findHeaderPosition(firstPos);
                if (headerPosition > -1) {
                    updateHeader(headerPosition);
                } else {
                    recycleHeader();
                }
            }

            int lastVisibleItem = recyclerView.getLastVisiblePosition();
            if (lastVisibleItem < 0) {
                return;
            }
            // Walks back from the last visible position to the first row whose top lies above the
            // bottom band; e.g. with height 1000 and offset 100, a row with top 950 is skipped and
            // one with top 880 is taken. If no row down to firstPos + 1 qualifies, the original
            // last position stays.
            for (int i = lastVisibleItem; i > firstPos; i--) {
                if (getLayoutManager().findViewByPosition(i).getTop() < getHeight() - footerBottomOffset) {
                    lastVisibleItem = i;
                    break;
                }
            }


            // Mirrors the header rule: a bottom-pinned row whose bottom is flush with the bottom
            // padding needs no overlay. Below, the footer position only decides whether
            // updateFooter runs, and updateFooter recomputes its own section.
            if (sectionAdapter.isBottomPinnedType(adapter.getItemViewType(lastVisibleItem))) {
                RecyclerView.ViewHolder foot = recyclerView.findViewHolderForAdapterPosition(lastVisibleItem);
                if (foot.itemView.getBottom() == getHeight() - getPaddingBottom()) {
                    recycleFooter();
                } else {
                    updateFooter();
                }
            } else {
                int pos = findFooterPosition(lastVisibleItem);
                if (pos > -1) {
                    updateFooter();
                } else {
                    recycleFooter();
                }
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Deferred with post, so the refresh runs on a later message-loop turn instead of during
        // restoration.
        post(new Runnable() {
            @Override
            public void run() {
                refreshPinnedViews();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshPinnedViews();
    }

    /**
     * Re-pins from the first visible row's section; when that section has no top-pinned header, it
     * returns before updateFooter, so the footer is left as it was.
     */
    void refreshPinnedViews() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        final boolean emptyViewIsShowing = adapter == null || adapter.getItemCount() <= 0;
        if (emptyViewIsShowing) {
            return;
        }
        int firstvisible = recyclerView.getFirstVisiblePosition();
        int pos = findHeaderPosition(firstvisible);

        if(pos == -1)
            return;
        updateHeader(pos);
        updateFooter();
    }


    /**
     * Maps a row to its section's footer position and returns it only when that row's type is
     * bottom-pinned; negative or out-of-range input, or an adapter without PinnedSectionAdapter,
     * gives -1.
     */
    int findFooterPosition(int fromPosition) {
        if(fromPosition < 0)
            return -1;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof PinnedSectionAdapter))
            return -1;
        if(fromPosition >= adapter.getItemCount())
            return -1;
        PinnedSectionAdapter headerAdapter = (PinnedSectionAdapter) adapter;
        int sectionIndex = headerAdapter.getSectionIndex(fromPosition);
        int pos = headerAdapter.getSectionFooterPosition(sectionIndex);
        //footer
        if (pos > -1) {
            int itemType1 = adapter.getItemViewType(pos);
            if (headerAdapter.isBottomPinnedType(itemType1))
                return pos;
        }
        return -1;
    }

    /**
     * Header counterpart of findFooterPosition; callers must pass a non-null adapter and a
     * non-negative position. The section header position goes straight to getItemViewType, so the
     * adapter must return a valid one.
     */
    int findHeaderPosition(int fromPosition) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (fromPosition >= adapter.getItemCount()) {
            return -1;
        }
        if (!(adapter instanceof PinnedSectionAdapter)) {
            return -1;
        }
        PinnedSectionAdapter headerAdapter = (PinnedSectionAdapter) adapter;
        int sectionIndex = headerAdapter.getSectionIndex(fromPosition);
        int pos = headerAdapter.getSectionHeaderPosition(sectionIndex);
        int itemtype = adapter.getItemViewType(pos);
        if (headerAdapter.isTopPinnedType(itemtype)) {
            return pos;
        }
        return -1;
    }

    /**
     * position is the adapter position of the header to pin. The overlay is kept only while the
     * first visible row's view type counts as a section-header type; any other first row drops it.
     */
    void updateHeader(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof PinnedSectionAdapter)) {
            recycleHeader();
            return;
        }
        // A different header means a different row, so the old overlay is dropped and rebuilt
        // below.
        if (pinnedHeader != null && pinnedHeader.position != position) {
            recycleHeader();
        }
        int firstVisiblePosition = recyclerView.getFirstVisiblePosition();
        if (firstVisiblePosition < 0) {
            recycleHeader();
            return;
        }

        int itemType = adapter.getItemViewType(firstVisiblePosition);
        PinnedSectionAdapter headerAdapter = (PinnedSectionAdapter) adapter;

        if (headerAdapter.isSectionHeaderType(itemType)) {

            int sectionIndex = headerAdapter.getSectionIndex(position);
            int pNext = headerAdapter.getSectionFooterPosition(sectionIndex);

            // Reuses the recycled container object but always asks the adapter for a fresh
            // ViewHolder with this layout as parent, then adds its view as a child so it draws
            // over the list.
            if (pinnedHeader == null) {
                pinnedHeader = recycledHeader;
                recycledHeader = null;
                if (pinnedHeader == null) {
                    pinnedHeader = new PinnedHeader();
                }
                int itemTN = recyclerView.getAdapter().getItemViewType(position);
                RecyclerView.ViewHolder holder = recyclerView.getAdapter().createViewHolder(this, itemTN);
                View view = holder.itemView;
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                addView(view, params);
                // header
                pinnedHeader.holder = holder;
                pinnedHeader.view = view;
                pinnedHeader.position = position;
                long ids = recyclerView.getAdapter().getItemId(position);
            }

            // Rebinding on every call keeps the overlay's content in step with the adapter data.
            recyclerView.getAdapter().onBindViewHolder(pinnedHeader.holder, position);

            if (pNext < recyclerView.getAdapter().getItemCount()) {
                final int pHNext = headerAdapter.getSectionFooterPosition(sectionIndex);

                if (pHNext > -1) {
                    RecyclerView.ViewHolder nextHeader = recyclerView.findViewHolderForLayoutPosition(pHNext);
                    // If that footer row is not laid out, the current translation is left as it
                    // is.
                    if (nextHeader == null) {
                        return;
                    }
                    View nextHeaderView = nextHeader.itemView;
                    int top = nextHeaderView.getTop();
                    int bottom = pinnedHeader.view.getBottom();
                    // Gap between the section footer's top and the overlay's bottom plus top
                    // padding; e.g. footer top 120, overlay bottom 100 and padding 30 give -10, so
                    // the header is pushed up 10 px. Only negative gaps move it.
                    int topOfNextSection = top - (bottom + getPaddingTop());
                    if (topOfNextSection < 0) {
                        // the section footer is touching or
                        // pushing the pinned header
                        pinnedHeader.view.setTranslationY(topOfNextSection);
                    } else {
                        pinnedHeader.view.setTranslationY(0);
                    }
                } else {
                    pinnedHeader.view.setTranslationY(0);
                }
            }
        } else {
            recycleHeader();
        }
    }

    /**
     * Clears pinnedHeader at once so the next updateHeader builds a new overlay; the container
     * stays in recycledHeader, and the view goes to a ViewRemovingRunnable through post, so that
     * work runs after the current callback.
     */
    void recycleHeader() {
        if ((pinnedHeader == null)) {
            return;
        }
        recycledHeader = pinnedHeader;
        View view = pinnedHeader.view;
        pinnedHeader = null;
        post(new ViewRemovingRunnable(this, view, 0));
    }

    /**
     * Takes no position: it finds the section from the last visible row, skipping rows that start
     * inside the bottom band as onScrolled does, and pins that section's footer.
     */
    void updateFooter() {
        int lastVisible = recyclerView.getLastVisiblePosition();
        int firstVisibleItem = recyclerView.getFirstVisiblePosition();

        // When the last visible position is below 3 (at most positions 0 to 2 on screen, or none),
        // the footer is dropped.
        if(lastVisible < 3) {
            recycleFooter();
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof PinnedSectionAdapter)) {
            return;
        }

        for (int i = lastVisible; i > firstVisibleItem; i--) {
            if (getLayoutManager().findViewByPosition(i).getTop() < getHeight() - footerBottomOffset) {
                lastVisible = i;
                break;
            }
        }

        PinnedSectionAdapter footerAdapter = (PinnedSectionAdapter) adapter;
        int sectionIndex = footerAdapter.getSectionIndex(lastVisible);

        if (sectionIndex < 0)
            return;

        int pNext = footerAdapter.getSectionFooterPosition(sectionIndex);
        if (pinnedFooter != null && pinnedFooter.position != pNext) {
            recycleFooter();
        }
        int positionX = lastVisible;
        int itemType =  adapter.getItemViewType(positionX);

        // Pins only when the chosen last row is a section-footer type and its section's footer
        // lies in 1 to count - 1, so a footer at position 0 is never pinned.
        if (footerAdapter.isSectionFooterType(itemType)) {
            if (pNext >= recyclerView.getAdapter().getItemCount() || pNext <= 0) {
                return;
            }
            // When the footer's view type is -1, no holder is created and the recycled container's
            // previous holder is used. The tag true marks the view as a pinned footer, and
            // recycleFooter clears it.
            if (pinnedFooter == null) {
                pinnedFooter = recycledFooter;
                recycledFooter = null;
                if (pinnedFooter == null) {
                    pinnedFooter = new PinnedHeader();
                }
                int itemT = recyclerView.getAdapter().getItemViewType(pNext);
                if (itemT != -1) {
                    pinnedFooter.holder = recyclerView.getAdapter().createViewHolder(this, itemT);
                }

                View view = pinnedFooter.holder.itemView;
                view.setTag(true);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;

                view.setLayoutParams(params);

                // WRAP_CONTENT is -2, so getSize yields 1073741822 and the AT_MOST spec is in
                // effect unbounded. The view is measured before it is added, so getMeasuredHeight
                // is usable below before the next layout pass.
                int height = MeasureSpec.getSize(view.getLayoutParams().height);
                int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
                recyclerView.getAdapter().onBindViewHolder(pinnedFooter.holder, pNext);
                view.measure(widthSpec, heightSpec);
                addView(view, params);

                // footer
                pinnedFooter.view = view;
                pinnedFooter.position = pNext;
                long ids = recyclerView.getAdapter().getItemId(pNext);
            } else {
                recyclerView.getAdapter().onBindViewHolder(pinnedFooter.holder, pNext);
            }

            // the section header pushes the pinned footer
            final int pHNext = footerAdapter.getSectionHeaderPosition(sectionIndex);
            if (pHNext > -1) {
                RecyclerView.ViewHolder nextHeader = recyclerView.findViewHolderForLayoutPosition(pHNext);
                // With no laid-out header row, the footer just sits footerBottomOffset above the
                // bottom.
                if (nextHeader == null) {
                    pinnedFooter.view.setTranslationY(-footerBottomOffset);
                    return;
                }
                View nextHeaderView = nextHeader.itemView;
                // The footer's top when flush with the bottom; bottomOfNextSection adds padding
                // and subtracts the offset. E.g. height 1000, footer 80, padding 0 and offset 20
                // give 900; a section header bottom at 930 gives 30, so translationY is -20 + 30 =
                // 10.
                int footerTranslation = getHeight() - pinnedFooter.view.getMeasuredHeight();
                int bottomOfNextSection = footerTranslation + getPaddingBottom() - footerBottomOffset;
                int hNextSection = nextHeaderView.getBottom() - bottomOfNextSection;
                if (hNextSection > 0) {
                    if (footerBottomOffset > 0) {
                        pinnedFooter.view.setTranslationY(-footerBottomOffset + hNextSection);
                    } else {
                        pinnedFooter.view.setTranslationY(hNextSection);
                    }
                } else {
                    pinnedFooter.view.setTranslationY(-footerBottomOffset);
                }
            } else {
                pinnedFooter.view.setTranslationY(-footerBottomOffset);
                return;
            }

        } else {
            recycleFooter();
            return;
        }
        return;
    }

    /**
     * Clears the pinned-footer tag, keeps the container in recycledFooter and posts the view to a
     * ViewRemovingRunnable, as recycleHeader does.
     */
    void recycleFooter() {
        if ((pinnedFooter == null))
            return;

        pinnedFooter.view.setTag(null);
        recycledFooter = pinnedFooter;
        View view = pinnedFooter.view;
        pinnedFooter = null;
        post(new ViewRemovingRunnable(this, view, 1));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Moves the data observer from the old adapter to the new one and drops both overlays only
     * when the adapter actually changes, before the inner list receives the adapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        final RecyclerView.Adapter oldAdapter = recyclerView.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        if (oldAdapter != adapter) {
            recycleHeader();
            recycleFooter();
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Applies the new band height at once by re-running updateFooter.
     */
    public void setFooterBottomOffset(int offset) {
        footerBottomOffset = offset;
        updateFooter();
    }
}
