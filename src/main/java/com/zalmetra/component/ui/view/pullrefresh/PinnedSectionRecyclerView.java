/*
 * Draws copies of section header rows as overlays pinned to the top and bottom of the list, above
 * the scrolling rows. After every scroll, a listener decides whether each overlay is shown,
 * rebuilt for another header or removed, using the section queries of an adapter that implements
 * PinnedSectionAdapter. updateTopSection and updateBottomSection bind and lay out the overlay
 * views outside the view tree and compute how far an approaching next header pushes them.
 * dispatchDraw paints the overlays after the rows. dispatchTouchEvent routes a gesture that starts
 * inside an overlay to that overlay's view until the finger moves past the touch slop, then hands
 * the gesture to the list. Size, width, restore and full data changes rebuild both overlays
 * through refreshSections.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item分段列表
 */
public class PinnedSectionRecyclerView extends PullRecyclerView {
    /**
     * State of one pinned overlay: the detached view drawn over the list, the adapter position of
     * the header it shows, the holder that view came from, and a vertical shift applied when
     * drawing and hit-testing. The shift is zero or negative for the top overlay and zero or
     * positive for the bottom one.
     */
    static class PinnedSection {
        public View view;
        public int position;
        public RecyclerView.ViewHolder holder;
        int offset;
    }

    /**
     * Only an adapter that implements this gets pinned overlays; the scroll listener skips others.
     */
    public interface PinnedSectionAdapter {
        /**
         * 根据位置获取段号。
         *
         * @param position 位置。
         * @return 段号。
         */
        int getSectionIndex(int position);

        /**
         * 根据段号获取段首位置。
         *
         * @param sectionIndex 段号。
         * @return 段首位置。
         */
        int getSectionHeaderPosition(int sectionIndex);

        /**
         * 根据段号获取下一段首位置。
         *
         * @param sectionIndex 段号。
         * @return 下一段首位置。
         */
        int getNextHeaderPosition(int sectionIndex);

        /**
         * 是否是浮动段首。
         *
         * @param viewType 视图类型。
         * @return 结果。
         */
        boolean isStickyHeaderType(int viewType);

        /**
         * 是否允许在顶部固定段首。
         *
         * @param itemViewType 视图类型。
         * @return 结果。
         */
        boolean canPinTopType(int itemViewType);

        /**
         * 是否是浮动段尾。
         *
         * @param viewType 视图类型。
         * @return 结果。
         */
        boolean isStickyFooterType(int viewType);

        /**
         * 是否固定位置
         */
        boolean isPinnableType(int viewType);
    }

    /**
     * Scratch rectangle refilled by isPointInTopSection on each call, so hit tests allocate
     * nothing.
     */
    private final Rect topHitRect = new Rect();

    /**
     * Scratch rectangle for isPointInBottomSection, refilled the same way.
     */
    private final Rect bottomHitRect = new Rect();

    /**
     * Vertical distance in pixels from the DOWN point past which a gesture that began on an
     * overlay is handed to the list as a scroll.
     */
    private int touchSlop;

    /**
     * Overlay view that received the current gesture's DOWN; while it is non-null,
     * dispatchTouchEvent consumes every event for the top overlay.
     */
    private View topTouchedView;

    /**
     * Bottom counterpart of topTouchedView.
     */
    private View bottomTouchedView;

    /**
     * Copy of the top overlay's DOWN event, replayed to the list when the gesture turns into a
     * scroll and recycled by resetTopTouch.
     */
    private MotionEvent topDownEvent;

    /**
     * Bottom counterpart of topDownEvent, recycled by resetBottomTouch.
     */
    private MotionEvent bottomDownEvent;

    /**
     * Where the top overlay's DOWN landed; later MOVE events compare their y with it against
     * touchSlop.
     */
    private final PointF topDownPoint = new PointF();

    private final PointF bottomDownPoint = new PointF();


    /**
     * Height of a strip at the bottom of the list, set through setFooterBottomOffset. The bottom
     * overlay is drawn and hit-tested this many pixels higher, and rows whose top lies in the
     * strip are ignored when choosing the lowest row.
     */
    private int footerOffset;

    /**
     * Overlay currently drawn at the top, or null when none is pinned.
     */
    PinnedSection topSection;

    /**
     * Overlay currently drawn at the bottom, or null.
     */
    PinnedSection bottomSection;

    /**
     * Sections removed by the recycle methods, reused by the next update instead of allocating. A
     * recycled bottom section keeps its holder for rebinding; a recycled top section only supplies
     * the object, since updateTopSection always creates a new holder.
     */
    PinnedSection recycledTopSection;
    PinnedSection recycledBottomSection;

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registered in init. After each scroll it recomputes the top overlay from the first visible
     * row, then the bottom overlay from the lowest row that the footer strip does not cover.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.Adapter adapter = getAdapter();
            // Nothing is pinned or unpinned for an empty list, a missing adapter or one without
            // sections, so existing overlays stay as they were.
            if (adapter == null || layoutManager.getItemCount() == 0 || !(adapter instanceof PinnedSectionAdapter)) {
                return;
            }

            int firstScrolledItem = getFirstVisiblePosition();
            int viewType = adapter.getItemViewType(firstScrolledItem);
            PinnedSectionAdapter sectionAdapter = (PinnedSectionAdapter) adapter;
            if (sectionAdapter.isStickyHeaderType(viewType)) {
                // When the first visible row is itself a sticky header whose top sits exactly at
                // the top padding, the real row already shows where the overlay would be, so the
                // overlay is removed. Once that row scrolls partly off, the overlay takes its
                // place.
                if (findViewHolderForAdapterPosition(firstScrolledItem).itemView.getTop() == getPaddingTop()) {
                    recycleTopSection();
                } else {
                    updateTopSection(firstScrolledItem);
                }
            } else {
                // For any other first row, the overlay shows its section's header if that header
                // is a sticky header type; otherwise it is removed.
                int headerPosition = findHeaderPosition(firstScrolledItem);
                if (headerPosition > -1) {
                    updateTopSection(headerPosition);
                } else {
                    recycleTopSection();
                }
            }

            int lastIndex = getLastVisiblePosition();
            // A negative last position means no row is laid out, so the bottom overlay is left as
            // it is.
            if (lastIndex < 0) {
                return;
            }
            int lastIndexCopy = lastIndex;
            // Walks back from the last visible row to the lowest row whose top is above the footer
            // strip. For example, with height 1000 and footerOffset 50, a row at top 980 is
            // skipped and one at top 940 is taken. The first visible row is never checked, and if
            // no row qualifies, lastIndex stays the last visible row.
            for (int i = lastIndexCopy; i > firstScrolledItem; --i) {
                View view = layoutManager.findViewByPosition(i);
                if (view.getTop() < getHeight() - footerOffset) {
                    lastIndex = i;
                    break;
                }
            }
            if (sectionAdapter.isStickyFooterType(adapter.getItemViewType(lastIndex))) {
                // A sticky-footer row whose bottom lies exactly on the bottom padding edge is
                // fully shown in place, so the overlay is removed; otherwise updateBottomSection
                // pins its section header. Either way the remaining checks are skipped.
                if (findViewHolderForAdapterPosition(lastIndex).itemView.getBottom() == getHeight() - getPaddingBottom()) {
                    recycleBottomSection();
                } else {
                    updateBottomSection();
                }
                return;
            }
            // Header position of the last visible item's section, if it is a sticky footer type.
            int footerPosition = -1;
            if (lastIndex >= 0) {
                RecyclerView.Adapter currentAdapter = getAdapter();
                if (currentAdapter instanceof PinnedSectionAdapter && lastIndex < currentAdapter.getItemCount()) {
                    PinnedSectionAdapter currentSectionAdapter = (PinnedSectionAdapter) currentAdapter;
                    footerPosition = currentSectionAdapter.getSectionHeaderPosition(
                            currentSectionAdapter.getSectionIndex(lastIndex));
                    if (footerPosition < 0
                            || !currentSectionAdapter.isStickyFooterType(currentAdapter.getItemViewType(footerPosition))) {
                        footerPosition = -1;
                    }
                }
            }
            // The bottom overlay stays only while the section of that row has a sticky-footer
            // header.
            if (footerPosition > -1) {
                updateBottomSection();
            } else {
                recycleBottomSection();
            }

        }
    };

    /**
     * Ends the bottom overlay's ownership of the gesture and releases the copied DOWN event; the
     * null check makes repeated calls harmless.
     */
    private void resetBottomTouch() {
        bottomTouchedView = null;
        if (bottomDownEvent != null) {
            bottomDownEvent.recycle();
            bottomDownEvent = null;
        }
    }

    /**
     * Top counterpart of resetBottomTouch.
     */
    private void resetTopTouch() {
        topTouchedView = null;
        if (topDownEvent != null) {
            topDownEvent.recycle();
            topDownEvent = null;
        }
    }

    /**
     * Called from both constructors. It attaches the scroll listener that drives the overlays and
     * reads the platform touch slop used to tell a tap on an overlay from a scroll.
     */
    private void init() {
        setNestedScrollingEnabled(true);
        addOnScrollListener(scrollListener);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Tests a point in list coordinates against the bottom overlay as drawn. The overlay's layout
     * bounds, already at the list's bottom edge, are shifted by offset minus footerOffset as in
     * dispatchDraw and narrowed by the horizontal padding; the bottom edge is also extended by the
     * top padding.
     */
    private boolean isPointInBottomSection(View bottomSectionView, float x, float y) {
        bottomSectionView.getHitRect(bottomHitRect);
        bottomHitRect.top += bottomSection.offset - footerOffset;
        bottomHitRect.bottom = bottomHitRect.bottom + getPaddingTop() + bottomSection.offset - footerOffset;
        bottomHitRect.left += getPaddingLeft();
        bottomHitRect.right -= getPaddingRight();
        return bottomHitRect.contains((int) x, (int) y);
    }

    /**
     * Tests a point against the top overlay, whose view is laid out at the origin. The rectangle
     * is moved below the top padding and its bottom edge is moved by the offset, so a section
     * pushed up with a negative offset loses touch area from below, matching the clip in
     * dispatchDraw.
     */
    private boolean isPointInTopSection(View topSectionView, float x, float y) {
        topSectionView.getHitRect(topHitRect);
        topHitRect.top += getPaddingTop();
        topHitRect.bottom = topHitRect.bottom + getPaddingTop() + topSection.offset;
        topHitRect.left += getPaddingLeft();
        topHitRect.right -= getPaddingRight();
        return topHitRect.contains((int) x, (int) y);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlays are drawn after super has drawn the rows, so they appear above them; a null
        // section draws nothing.
        super.dispatchDraw(canvas);
        if (topSection != null) {
            int sectionLeft = getPaddingLeft();
            int sectionTop = getPaddingTop();
            View sectionView = topSection.view;
            int saveCount = canvas.save();
            int sectionHeight = sectionView.getHeight();
            // The clip is set before the translation, so it covers the overlay's unshifted area.
            // With height 80 and offset -30, the view is drawn from 30 pixels above the top
            // padding, and only its lower 50 pixels show inside the clip.
            canvas.clipRect(sectionLeft, sectionTop, sectionLeft + sectionView.getWidth(),
                    sectionTop + sectionHeight);
            canvas.translate(sectionLeft, sectionTop + topSection.offset);
            drawChild(canvas, topSection.view, getDrawingTime());
            canvas.restoreToCount(saveCount);
        }
        if (bottomSection != null) {
            View sectionView = bottomSection.view;
            int saveCount = canvas.save();
            int sectionHeight = sectionView.getHeight();
            // The bottom view is already laid out against the list's bottom edge, so only the push
            // offset and the footer strip shift it, with no clip. For example, offset 20 and
            // footerOffset 50 draw it 30 pixels above the bottom edge.
            canvas.translate(0, bottomSection.offset - footerOffset);
            drawChild(canvas, bottomSection.view, getDrawingTime());
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * A gesture that starts inside an overlay belongs to that overlay until it ends or the finger
     * moves vertically past touchSlop, and every event of it is consumed here. The top overlay is
     * checked first, so while it owns a gesture the bottom branch is not reached.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();

        // Only a DOWN inside a shown overlay starts ownership. A copy of the event is kept for
        // replaying later.
        if (action == MotionEvent.ACTION_DOWN && topTouchedView == null && topSection != null) {
            if (isPointInTopSection(topSection.view, x, y)) {
                topTouchedView = topSection.view;
                topDownPoint.x = x;
                topDownPoint.y = y;
                topDownEvent = MotionEvent.obtain(ev);
            }
        }

        if (action == MotionEvent.ACTION_DOWN && bottomTouchedView == null && bottomSection != null) {
            if (isPointInBottomSection(bottomSection.view, x, y)) {
                bottomTouchedView = bottomSection.view;
                bottomDownPoint.x = x;
                bottomDownPoint.y = y;
                bottomDownEvent = MotionEvent.obtain(ev);
            }
        }

        if (topSection != null && topTouchedView != null) {
            // Events reach the overlay view only while they lie inside its hit rectangle.
            if (isPointInTopSection(topTouchedView, x, y)) {
                topTouchedView.dispatchTouchEvent(ev);
            }
            if (action == MotionEvent.ACTION_UP) {
                // The UP is also passed to the list before ownership is released.
                super.dispatchTouchEvent(ev);
                resetTopTouch();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                resetTopTouch();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Once the finger has moved vertically past the slop, a synthetic CANCEL ends the
                // overlay's touch. The stored DOWN and then the current MOVE are replayed to the
                // list, so the list starts scrolling from the original point.
                if (Math.abs(y - topDownPoint.y) > touchSlop) {
                    // Kill child view touch
                    MotionEvent event = MotionEvent.obtain(ev);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    topTouchedView.dispatchTouchEvent(event);
                    event.recycle();

                    // Simulate parent view touch
                    super.dispatchTouchEvent(topDownEvent);
                    super.dispatchTouchEvent(ev);
                    resetTopTouch();
                }
            }
            // Consumed even when the event lies outside the overlay, so the list sees nothing of
            // an owned gesture except the replayed events and the final UP.
            return true;
        }

        if (bottomSection != null && bottomTouchedView != null) {
            if (isPointInBottomSection(bottomTouchedView, x, y)) {
                // Moves the event into the overlay's own coordinates. For example, overlay height
                // 100, list height 1000, footerOffset 50 gives a shift of -850, so y 900 becomes
                // 50. The event is shifted back afterwards, so the later calls in this block receive
                // the original coordinates.
                ev.offsetLocation(0, bottomTouchedView.getHeight() - getHeight() + footerOffset);
                bottomTouchedView.dispatchTouchEvent(ev);
                ev.offsetLocation(0, -(bottomTouchedView.getHeight() - getHeight() + footerOffset));
            }
            // End and slop handling mirror the top overlay's.
            if (action == MotionEvent.ACTION_UP) {
                super.dispatchTouchEvent(ev);
                resetBottomTouch();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                resetBottomTouch();
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (Math.abs(y - bottomDownPoint.y) > touchSlop) {
                    // Kill child view touch
                    MotionEvent event = MotionEvent.obtain(ev);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    bottomTouchedView.dispatchTouchEvent(event);
                    event.recycle();

                    // Simulate parent view touch
                    super.dispatchTouchEvent(bottomDownEvent);
                    super.dispatchTouchEvent(ev);
                    resetBottomTouch();
                }
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stops drawing the bottom overlay by moving it to the recycled slot, replacing any section
     * already there; a later updateBottomSection reuses it.
     */
    void recycleBottomSection() {
        if (bottomSection != null) {
            recycledBottomSection = bottomSection;
            bottomSection = null;
        }
    }

    /**
     * Top counterpart of recycleBottomSection.
     */
    void recycleTopSection() {
        if (topSection != null) {
            recycledTopSection = topSection;
            topSection = null;
        }
    }

    /**
     * Pins, keeps or removes the bottom overlay for the section of the lowest row not hidden by
     * the footer strip. It binds the section's header into a detached view laid out flush with the
     * list's bottom edge, then sets its push offset from the next section's header row.
     */
    void updateBottomSection() {
        int lastVisible = getLastVisiblePosition();
        int firstVisible = getFirstVisiblePosition();
        // With a last visible position below 3, including -1 for an empty layout, no bottom
        // overlay is shown.
        if (lastVisible < 3) {
            recycleBottomSection();
            return;
        }
        RecyclerView.Adapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionAdapter)) {
            return;
        }
        int lastVisibleCopy = lastVisible;
        // Same footer-strip walk as in the scroll listener.
        for (int i = lastVisibleCopy; i > firstVisible; --i) {
            View view = layoutManager.findViewByPosition(i);
            if (view.getTop() < getHeight() - footerOffset) {
                lastVisible = i;
                break;
            }
        }
        int sectionIndex = ((PinnedSectionAdapter) adapter).getSectionIndex(lastVisible);
        // A negative section index leaves the current overlay untouched.
        if (sectionIndex < 0) {
            return;
        }
        int sectionPosition = ((PinnedSectionAdapter) adapter).getSectionHeaderPosition(sectionIndex);
        // An overlay for another header is dropped so that a new one is built below.
        if (bottomSection != null && bottomSection.position != sectionPosition) {
            recycleBottomSection();
        }
        // Rows that are not a pinnable type get no bottom overlay.
        if (!((PinnedSectionAdapter) adapter).isPinnableType(adapter.getItemViewType(lastVisible))) {
            recycleBottomSection();
            return;
        }

        // A header at position 0 is never pinned at the bottom, and neither is one at or past the
        // item count.
        if (sectionPosition < getAdapter().getItemCount() && sectionPosition > 0) {
            if (bottomSection == null) {
                PinnedSection section = recycledBottomSection;
                recycledBottomSection = null;
                if (section == null) {
                    section = new PinnedSection();
                }
                int itemViewType = getAdapter().getItemViewType(sectionPosition);
                // A reused holder is only rebound when its view type matches. A new holder is
                // created when the recycled section has none or one of another type.
                if (itemViewType != -1 && (section.holder == null || section.holder.getItemViewType() != itemViewType)) {
                    section.holder = getAdapter().createViewHolder(this, itemViewType);
                }
                getAdapter().onBindViewHolder(section.holder, sectionPosition);
                View view = section.holder.itemView;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = generateDefaultLayoutParams();
                    view.setLayoutParams(layoutParams);
                }
                // Only the size bits of layoutParams.height are used. A fixed height passes
                // through, while MATCH_PARENT and WRAP_CONTENT have large size bits, are capped to
                // the list height and so allow at most the whole list.
                int heightSize = View.MeasureSpec.getSize(layoutParams.height);

                if (heightSize > getHeight()) {
                    heightSize = getHeight();
                }

                int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST);

                view.measure(widthSpec, heightSpec);
                // Laid out against the list's bottom edge; dispatchDraw and isPointInBottomSection
                // then shift it by offset minus footerOffset.
                view.layout(0, getHeight() - view.getMeasuredHeight(), view.getMeasuredWidth(), getHeight());
                section.view = view;
                section.position = sectionPosition;
                getAdapter().getItemId(sectionPosition);
                bottomSection = section;
                bottomSection.offset = 0;
            }
            int nextPosition = ((PinnedSectionAdapter) adapter).getNextHeaderPosition(sectionIndex);
            // The overlay is pushed down by how far the next section's header row reaches below
            // the overlay's top, measured above the footer strip. For example, overlay top 900,
            // bottom padding 0 and footerOffset 50 give 850, and a next-header bottom at 880 gives
            // offset 30. If that row is not laid out, the previous offset is kept.
            if (nextPosition > -1) {
                View topSectionView;
                RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(nextPosition);
                if (holder == null) {
                    return;
                }
                topSectionView = holder.itemView;
                int top = bottomSection.view.getTop() + getPaddingBottom() - footerOffset;
                int bottom = topSectionView.getBottom();
                int offset = bottom - top;
                if (offset > 0) {
                    bottomSection.offset = offset;
                } else {
                    bottomSection.offset = 0;
                }
            } else {
                bottomSection.offset = 0;
            }
        }
    }

    /**
     * Pins the header at position over the top of the list, keeping the current overlay when it
     * already shows that position, and sets its push offset from the next section's header row.
     */
    void updateTopSection(int position) {

        RecyclerView.Adapter adapter = getAdapter();

        if (!(adapter instanceof PinnedSectionAdapter)) {
            recycleTopSection();
            return;
        }

        // An overlay for another header is dropped so that a new one is built below.
        if (topSection != null && topSection.position != position) {
            recycleTopSection();
        }

        // The overlay is removed when nothing is laid out or when the adapter disallows pinning
        // over the first visible row's type.
        int firstVisible = getFirstVisiblePosition();
        if (firstVisible < 0) {
            recycleTopSection();
            return;
        }
        int viewType = adapter.getItemViewType(firstVisible);
        if (!((PinnedSectionAdapter) adapter).canPinTopType(viewType)) {
            recycleTopSection();
            return;
        }

        int sectionIndex = ((PinnedSectionAdapter) adapter).getSectionIndex(position);
        int sectionPosition = ((PinnedSectionAdapter) adapter).getSectionHeaderPosition(sectionIndex);
        if (topSection == null) {
            PinnedSection section = recycledTopSection;
            recycledTopSection = null;
            if (section == null) {
                section = new PinnedSection();
            }
            int itemViewType = getAdapter().getItemViewType(position);
            // A new holder is created and bound on every rebuild; the recycled section only
            // provides the object.
            RecyclerView.ViewHolder holder = getAdapter().createViewHolder(this, itemViewType);
            getAdapter().onBindViewHolder(holder, position);
            View view = holder.itemView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = generateDefaultLayoutParams();
                view.setLayoutParams(layoutParams);
            }
            int heightMode = View.MeasureSpec.getMode(layoutParams.height);
            // The height spec is built as in updateBottomSection: the size bits of
            // layoutParams.height, capped to the list height.
            int heightSize = View.MeasureSpec.getSize(layoutParams.height);

            if (heightSize > getHeight()) {
                heightSize = getHeight();
            }

            int widthSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST);

            view.measure(widthSpec, heightSpec);
            // Laid out at the origin; dispatchDraw and isPointInTopSection add the padding and
            // offset.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            section.view = view;
            section.position = position;
            getAdapter().getItemId(position);
            topSection = section;
            topSection.offset = 0;
        }
        if (sectionPosition < getAdapter().getItemCount()) {
            // Checking for the new section next y position.
            int nextPosition = ((PinnedSectionAdapter) adapter).getNextHeaderPosition(sectionIndex);
            // The overlay is pushed up when the next section's header row starts above the
            // overlay's bottom. For example, overlay bottom 80, top padding 0 and next-header top
            // 50 give offset -30, while a gap gives 0. If that row is not laid out, the earlier
            // offset is kept.
            if (nextPosition > -1) {
                View topSectionView;
                RecyclerView.ViewHolder holder = findViewHolderForLayoutPosition(nextPosition);
                if (holder == null) {
                    return;
                }
                topSectionView = holder.itemView;
                int top = topSection.view.getBottom() + getPaddingTop();
                int bottom = topSectionView.getTop();
                int offset = bottom - top;
                if (offset < 0) {
                    topSection.offset = offset;
                } else {
                    topSection.offset = 0;
                }
            } else {
                topSection.offset = 0;
            }
        }
    }

    /**
     * Returns the header position of the first visible row's section only when that row is a
     * sticky header type, else -1. The adapter must be non-null.
     */
    int findHeaderPosition(int firstVisibleItem) {
        RecyclerView.Adapter adapter = getAdapter();
        // Positions at or past the item count yield -1 without asking the adapter.
        if (firstVisibleItem >= adapter.getItemCount()) {
            return -1;
        }
        if (adapter instanceof PinnedSectionAdapter) {
            int position = firstVisibleItem;
            position = ((PinnedSectionAdapter)adapter).getSectionHeaderPosition(((PinnedSectionAdapter)adapter).getSectionIndex(position));
            int viewType = adapter.getItemViewType(position);
            if (((PinnedSectionAdapter)adapter).isStickyHeaderType(viewType)) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Drops both overlays and rebuilds them from the current first visible row. When that row's
     * section has no sticky header, both stay removed, because the bottom rebuild is skipped as
     * well.
     */
    void refreshSections() {
        recycleTopSection();
        recycleBottomSection();
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            int firstVisibleItem = getFirstVisiblePosition();
            if (firstVisibleItem < 0) {
                return;
            }
            int positionForSection = findHeaderPosition(firstVisibleItem);
            if (positionForSection == -1) {
                return;
            }
            updateTopSection(positionForSection);
            updateBottomSection();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs only when both overlays are shown. Both are rebuilt when the width between the
        // horizontal padding differs from either overlay's width.
        if (topSection != null && bottomSection != null) {
            int widthSpec = r - l - getPaddingLeft() - getPaddingRight();
            int topWidth = topSection.view.getWidth();
            int bottomWidth = bottomSection.view.getWidth();
            if (widthSpec != topWidth || (widthSpec != bottomWidth)) {
                refreshSections();
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posted rather than called directly, so the rebuild runs later on the UI thread instead
        // of inside the restore call.
        post(new Runnable() {
            @Override
            public void run() {
                refreshSections();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change alters the list height that overlay measurement and bottom layout depend
        // on, so both overlays are rebuilt.
        refreshSections();
    }

    /**
     * Only full data changes rebuild the overlays; other notifications, such as item inserts or
     * moves, fall to the observer's default empty methods.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            refreshSections();
        }
    };

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Moves the data observer from the old adapter to the new one before the list itself
        // switches.
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        // On a real change both overlays are dropped, and the recycled bottom section is discarded
        // because its holder belongs to the old adapter. The recycled top section can stay, since
        // updateTopSection never reuses its holder.
        if (oldAdapter != adapter) {
            recycleTopSection();
            recycleBottomSection();
            recycledBottomSection = null;
        }
        super.setAdapter(adapter);
    }

    /**
     * @param footerOffset footer view height.
     */
    public void setFooterBottomOffset(int footerOffset) {
        this.footerOffset = footerOffset;
        // Recomputes the bottom overlay at once, so its offset against the next header uses the
        // new strip.
        updateBottomSection();
    }
}
