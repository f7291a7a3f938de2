/*
 * Draws a section header over the list's own rows instead of adding it as a child view. Scroll
 * events and full adapter changes ask the BackupSectionAdapter whether a header belongs at the top
 * and at which position, bind a view for it and compute pinnedOffset. dispatchDraw then paints
 * that view at the top padding. dispatchTouchEvent sends a gesture that starts on the header to
 * the header view until a vertical drag passes the touch slop, and then gives it to the list. A
 * header taken out of use waits in recycledHeader for the next bind.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * PullRecyclerView that draws the header of the current section pinned at its top.
 */

public class PinnedRecyclerViewBackup extends PullRecyclerView {
    /**
     * Adapter-side contract: whether pinning is on, whether a header belongs at the top now, the
     * position to bind it from, and the title to show. No method takes a position argument, so the
     * answers cannot vary with the row being asked about.
     */
    public interface BackupSectionAdapter {
        boolean isPinnedEnabled();

        boolean hasHeaderAtTop();

        int getHeaderPosition();

        String getCurrentTitle();
    }

    /**
     * The header being drawn and hit-tested; while it is null nothing is drawn and touches go
     * straight to the list.
     */
    private PinnedHeaderState currentHeader;

    /**
     * Set while a gesture that began on the header is being routed to it.
     */
    private View pinnedView;
    /**
     * The last header set aside; the next bindHeader reuses it as its state object and clears this
     * field.
     */
    private PinnedHeaderState recycledHeader;

    private MotionEvent downEvent;
    private int touchSlop;

    private final Rect tmpRect = new Rect();
    private final PointF touchDown = new PointF();

    /**
     * Downward shift used when drawing and hit-testing the header; reset to 0 on each bind and
     * never negative.
     */
    private int pinnedOffset;

    public PinnedRecyclerViewBackup(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PinnedRecyclerViewBackup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        addOnScrollListener(scrollListener);
        // Touch slop is the vertical distance a move must exceed before a gesture on the header
        // gives way to scrolling.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Returns true when it has set up the header, false when the caller should set it aside. With
     * pinning enabled, the header is refreshed only while the first visible row is not flush with
     * the top padding. Otherwise a non-empty title keeps it.
     */
    private boolean handleScrolled(RecyclerView.Adapter adapter) {
        final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        adapter.getItemViewType(firstVisibleItem);

        // The view visible in current position is a sticky view
        if (isPinnedAdapter(adapter)) {
            final View firstView = findViewHolderForAdapterPosition(firstVisibleItem).itemView;
            if (firstView.getTop() != getPaddingTop()) {
                if (getAdapter() instanceof BackupSectionAdapter) {
                    BackupSectionAdapter sectionAdapter = (BackupSectionAdapter) getAdapter();
                    updatePinnedHeader(sectionAdapter.getCurrentTitle());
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
     * With no adapter or no items nothing changes; otherwise a false result from handleScrolled
     * parks the header so nothing is drawn.
     */
    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            final RecyclerView.Adapter adapter = getAdapter();
            if (adapter == null || layoutManager.getItemCount() == 0) {
                return;
            }
            if (handleScrolled(adapter)) {
                return;
            }
            initLayoutManager();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    /**
     * Only a full data change refreshes the header; range notifications go to the empty defaults.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshPinnedHeader();
        }
    };

    /**
     * Prepares the header for the row at position. Its state object comes from recycledHeader when
     * one is parked, and its title comes from the adapter's current title.
     */
    private void bindHeader(int position) {
        PinnedHeaderState header = recycledHeader;
        recycledHeader = null;
        if (header == null) {
            header = new PinnedHeaderState();
        }

        // Prefers a spare holder of this view type from the recycled pool. Failing that, it uses
        // the row currently laid out at the position, and only when neither exists does it create
        // a new holder.
        final int itemViewType = getAdapter().getItemViewType(position);
        RecyclerView.ViewHolder holder = getRecycledViewPool().getRecycledView(itemViewType);
        View headerView = null;
        if (holder == null) {
            headerView = layoutManager.findViewByPosition(position);
        } else {
            headerView = holder.itemView;
        }

        if (headerView == null) {
            holder = getAdapter().createViewHolder(this, itemViewType);
        }
        // A pooled or new holder is bound and then measured at the list's inner width with
        // unconstrained height. It is laid out at the origin so its size is known for drawing;
        // e.g. width 1080 with 16 px side padding measures at exactly 1048. A live row taken from
        // the layout keeps its own size.
        if (holder != null) {
            getAdapter().bindViewHolder(holder, position);
            headerView = holder.itemView;
            headerView.measure(View.MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }

        // the pinned header is the view bound to the adapter position
        View fakeView = headerView;
        // A newly bound header starts with no shift.
        pinnedOffset = 0;

        header.view = fakeView;
        header.title = ((BackupSectionAdapter) getAdapter()).getCurrentTitle();
        currentHeader = header;
    }

    /**
     * Only moves the current header into recycledHeader, so the next bind reuses it; with no
     * header it does nothing.
     */
    final void initLayoutManager() {
        if (currentHeader != null) {
            recycledHeader = currentHeader;
            currentHeader = null;
        }
    }

    /**
     * Parks the header when the adapter lacks BackupSectionAdapter, when the title changed, when
     * no row is visible or when the adapter reports no header at the top. Otherwise it binds a
     * header at getHeaderPosition if none is current and recomputes pinnedOffset. sectionTitle is
     * only compared with the current header's title.
     */
    final void updatePinnedHeader(String sectionTitle) {
        final RecyclerView.Adapter adapter = getAdapter();
        if (!(adapter instanceof BackupSectionAdapter)) {
            initLayoutManager();
            return;
        }
        if (currentHeader != null && !currentHeader.title.equals(sectionTitle)) {
            initLayoutManager();
        }

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem < 0) {
            initLayoutManager();
            return;
        }
        adapter.getItemViewType(firstVisibleItem);
        // The adapter, not the scroll position, decides whether a header is shown.
        if (!((BackupSectionAdapter) adapter).hasHeaderAtTop()) {
            initLayoutManager();
            return;
        }

        final BackupSectionAdapter sectionAdapter = ((BackupSectionAdapter) adapter);
        final int headerPosition = sectionAdapter.getHeaderPosition();

        if (currentHeader == null) {
            bindHeader(headerPosition);
        }

        // The probe point is x = 0 under the header's shifted bottom edge; e.g. height 120 and
        // offset 20 probe y = 100.
        final int headerHeight = currentHeader.view.getMeasuredHeight();
        final int rawOffset = headerHeight - pinnedOffset;
        final View sectionView = findChildViewUnder(0, rawOffset);

        if (sectionView != null) {
            int sectionPosition = layoutManager.getPosition(sectionView);
            int previousPosition;
            View previousLastChild = sectionView;
            // Each step compares the header's title with the adapter's current title, which does
            // not depend on the position. When they match the loop stops at once; otherwise it
            // walks back to position 1.
            while (sectionPosition > 1) {
                previousPosition = sectionPosition - 1;
                if (previousPosition <= 0) {
                    break;
                }
                final String previousSectionTitle = sectionAdapter.getCurrentTitle();
                if (currentHeader.title.equals(previousSectionTitle)) {
                    break;
                } else {
                    sectionPosition = previousPosition;
                    previousLastChild = layoutManager.findViewByPosition(previousPosition);
                }
            }

            final String nextSectionTitle = sectionAdapter.getCurrentTitle();

            // Matching titles: the offset is header height minus the row's decorated bottom,
            // floored at 0, so 120 - 150 gives 0. Otherwise it is header height minus the row's
            // top, clamped to 0..height, so 120 - 90 gives 30. With no probed row the offset is
            // left unchanged.
            if (sectionPosition > 0 && previousLastChild != null) {
                if (currentHeader.title.equals(nextSectionTitle)) {
                    layoutManager.getDecoratedBottom(previousLastChild);
                    pinnedOffset = headerHeight - layoutManager.getDecoratedBottom(previousLastChild);
                    if (pinnedOffset <= 0) {
                        pinnedOffset = 0;
                    }
                } else {
                    pinnedOffset = headerHeight - layoutManager.getDecoratedTop(previousLastChild);
                    if (pinnedOffset <= 0) {
                        pinnedOffset = 0;
                    }
                    if (pinnedOffset >= headerHeight) {
                        pinnedOffset = headerHeight;
                    }
                }
            }
        }
    }

    /**
     * Whenever position is below the item count this returns the adapter's current title, whatever
     * the position; it returns null for other adapters, and an adapter must be set.
     */
    final String getTitleAt(int position) {
        final RecyclerView.Adapter adapter = getAdapter();
        if (position >= adapter.getItemCount()) {
            return null;
        }
        if (adapter instanceof BackupSectionAdapter) {
            return ((BackupSectionAdapter) adapter).getCurrentTitle();
        }
        return null;
    }

    /**
     * Parks the current header, then rebuilds it if there are items, a row is visible and its
     * title is non-empty.
     */
    final void refreshPinnedHeader() {
        initLayoutManager();
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItem >= 0) {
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
     * Moves the data observer to the new adapter before handing it to the list. Unregistering
     * first keeps the observer from being registered twice when the same adapter is set again.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        if (oldAdapter != adapter) {
            initLayoutManager();
        }
        super.setAdapter(adapter);
    }

    /**
     * The header is measured at the inner width it had when bound, so a different inner width
     * rebinds it; e.g. an inner width of 1888 against a header width of 1048 triggers a refresh.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (currentHeader != null) {
            int newWidth = right - left - getPaddingLeft() - getPaddingRight();
            int oldWidth = currentHeader.view.getWidth();
            if (newWidth != oldWidth) {
                refreshPinnedHeader();
            }
        }
    }

    /**
     * Paints the header after the rows so it covers them. The canvas is clipped to a header-sized
     * box at the top-left padding corner and then shifted down by pinnedOffset, so the part pushed
     * below that box is cut off; save and restore keep both from affecting later drawing.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentHeader != null) {
            int translateX = getPaddingLeft();
            int translateY = getPaddingTop();
            View view = currentHeader.view;

            canvas.save();
            final int height = view.getHeight();
            canvas.clipRect(translateX, translateY, translateX + view.getWidth(), translateY
                    + height);

            canvas.translate(translateX, translateY + pinnedOffset);
            drawChild(canvas, currentHeader.view, getDrawingTime());
            canvas.restore();
        }
    }

    /**
     * A down inside the drawn header starts a capture. While it lasts, events inside the header go
     * to the header view and the list gets nothing, except that an up also reaches the list before
     * the capture ends. A cancel ends the capture. A vertical move past touchSlop cancels the
     * header's gesture and replays the saved down and the current move to the list so it can
     * scroll. Every event during capture reports handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN && pinnedView == null && currentHeader != null
                && isTouchInHeader(currentHeader.view, x, y)) {
            pinnedView = currentHeader.view;
            touchDown.x = x;
            touchDown.y = y;
            // Copied so the down can be replayed to the list later; resetTouch recycles the copy.
            downEvent = MotionEvent.obtain(ev);
        }

        if (pinnedView != null) {
            if (isTouchInHeader(pinnedView, x, y)) {
                pinnedView.dispatchTouchEvent(ev);
            }

            if (action == MotionEvent.ACTION_UP) {
                super.dispatchTouchEvent(ev);
                resetTouch();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                resetTouch();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Example: with a slop of 24 px and a down at y = 50, the gesture passes to the
                // list once y goes above 74 or below 26; horizontal movement never passes it.
                if (Math.abs(y - touchDown.y) > touchSlop) {
                    final MotionEvent event = MotionEvent.obtain(ev);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    pinnedView.dispatchTouchEvent(event);
                    event.recycle();

                    super.dispatchTouchEvent(downEvent);
                    super.dispatchTouchEvent(ev);
                    resetTouch();
                }
            }
            result = true;
        } else {
            result = super.dispatchTouchEvent(ev);
        }

        return result;
    }

    /**
     * Uses the header's hit rect moved by pinnedOffset and adjusted by padding. E.g. a 1048 by 120
     * header at the origin, 16 px padding on every side and offset 0 gives the rectangle from (16,
     * 0) to (1032, 136).
     */
    private boolean isTouchInHeader(View header, float x, float y) {
        header.getHitRect(tmpRect);
        tmpRect.top += pinnedOffset;
        tmpRect.bottom += pinnedOffset + getPaddingTop();
        tmpRect.left += getPaddingLeft();
        tmpRect.right -= getPaddingRight();
        return tmpRect.contains((int) x, (int) y);
    }

    /**
     * Ends the capture and releases the copied down event when one was saved.
     */
    private void resetTouch() {
        pinnedView = null;
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    /**
     * False for adapters without BackupSectionAdapter, so only those adapters enter the
     * handleScrolled branch that checks the first row's top.
     */
    public static boolean isPinnedAdapter(Adapter adapter) {
        if (adapter instanceof BackupSectionAdapter) {
            return ((BackupSectionAdapter) adapter).isPinnedEnabled();
        } else {
            return false;
        }
    }

    /**
     * Just the view to draw and the title it was bound under; it is carried between binds through
     * recycledHeader.
     */
    public final class PinnedHeaderState {
        public View view;
        public String title;
    }
}
