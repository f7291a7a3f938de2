/*
 * A PullRecyclerView that paints a section header over the top of its own rows without adding it
 * as a child. pin() chooses a view for the section row, either the laid-out row or a holder it
 * binds, measures and lays out by hand. pin() then computes pinnedOffset, which dispatchDraw and
 * the touch hit test both apply. dispatchTouchEvent gives a press inside the header to the header
 * until the finger moves past the touch slop, then hands the gesture back to the list. Scrolling
 * and full data changes drive pin and unpin, and unpin keeps the released section object in
 * spareSection for the next pin.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 头部置顶的RecyclerView
 */
public class PinnedRecyclerViewBackup extends PullRecyclerView {
    public class PinnedSection {
        public View view;
        public String title;

        public PinnedSection() {
        }
    }

    /**
     * Section object released by unpin. pin takes it and clears the field, so only one spare is
     * ever held.
     */
    PinnedSection spareSection;
    PinnedSection pinned;

    int pinnedOffset;

    /**
     * Reused on every hit test so touch handling allocates no rectangles.
     */
    private final Rect hitRect = new Rect();
    private final PointF downPoint = new PointF();
    /**
     * On each scroll, the first visible row decides. A pinned-type row drops the header once its
     * top reaches the padding top, and otherwise pins its own section; any other row pins or
     * unpins by its section title.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter == null || layoutManager.getItemCount() == 0)
                return;

            int firstPos = PinnedRecyclerViewBackup.this.getFirstVisiblePosition();
            int itemViewType = adapter.getItemViewType(firstPos);
            boolean isPinnedView = false;
            if (adapter instanceof PinnedAdapter) {
                isPinnedView = ((PinnedAdapter) adapter).isPinnedViewType(itemViewType);
            }
            if (isPinnedView) {
                RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(firstPos);
                if (holder.itemView.getTop() == getPaddingTop()) {//第一个view回到原位了
                    unpin();
                } else {
                    if(getAdapter() instanceof PinnedRecyclerViewBackup.PinnedAdapter){
                        PinnedAdapter pinnedAdapter = (PinnedAdapter)getAdapter();
                        pin(pinnedAdapter.getSectionTitle(firstPos));
                    }
                }
            } else {
                String title = getTitle(firstPos);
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
     * Only a full data change rebuilds the header; range notifications keep the default behaviour.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshPin();
        }
    };

    public interface PinnedAdapter {
        int getSectionPosition(String title);

        boolean canPin(int itemViewType);

        boolean isPinnedViewType(int itemViewType);

        String getSectionTitle(int position);
    }

    public PinnedRecyclerViewBackup(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(scrollListener);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Set by a press inside the header and cleared on up, cancel, or once the slop is exceeded;
     * while set, the header owns the gesture.
     */
    private View pinnedTouchTarget;
    /**
     * A copy of the press, owned here and recycled in clearTouchTarget, so the list can be handed
     * the start of a drag.
     */
    private MotionEvent downEvent;
    /**
     * Vertical distance in pixels that a move must exceed before the header gives the gesture up.
     */
    private int touchSlop;

    private void clearTouchTarget() {
        pinnedTouchTarget = null;
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    /**
     * Shifts the view's hit rect by the offset and padding. Example: a rect of 0,0,W,60 with
     * paddingTop 10 and offset 0 tests 0 to 70 vertically, and is inset left and right by the side
     * padding.
     */
    private boolean isTouchInPinned(View target, float x, float y) {
        target.getHitRect(hitRect);
        hitRect.top += pinnedOffset;
        hitRect.bottom += getPaddingTop() + pinnedOffset;
        hitRect.left += getPaddingLeft();
        hitRect.right -= getPaddingRight();
        return hitRect.contains((int) x, (int) y);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so it covers them. Because it is not a child, it is
        // clipped to its height below the top padding and drawn through drawChild at the padding
        // origin plus the offset.
        super.dispatchDraw(canvas);
        if (pinned == null)
            return;
        int l = getPaddingLeft();
        int t = getPaddingTop();
        View pinnedView = pinned.view;
        canvas.save();
        int clipHeight = pinnedView.getHeight() + t;
        canvas.clipRect(l, t, l + pinnedView.getWidth(), clipHeight);
        canvas.translate(l, t + pinnedOffset);
        drawChild(canvas, pinned.view, getDrawingTime());
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        // Only a press landing on the header starts capture, and a capture already in progress is
        // never replaced.
        if (action == MotionEvent.ACTION_DOWN && pinnedTouchTarget == null) {
            if (pinned != null && isTouchInPinned(pinned.view, x, y)) {
                pinnedTouchTarget = pinned.view;
                downPoint.x = x;
                downPoint.y = y;
                downEvent = MotionEvent.obtain(event);
            }
        }
        if (pinnedTouchTarget != null) {
            // During capture, events outside the header are not sent to it but are still consumed.
            if (isTouchInPinned(pinnedTouchTarget, x, y)) {
                pinnedTouchTarget.dispatchTouchEvent(event);
            }
            if (action == MotionEvent.ACTION_UP) {
                // On release the list also receives the up event before capture ends.
                super.dispatchTouchEvent(event);
                clearTouchTarget();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                clearTouchTarget();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // 超过滑动阈值后取消置顶头部的触摸，把按下和当前事件交还给列表
                if (Math.abs(y - downPoint.y) > touchSlop) {
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    pinnedTouchTarget.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    super.dispatchTouchEvent(downEvent);
                    super.dispatchTouchEvent(event);
                    clearTouchTarget();
                }
            }
            // Every event during capture is consumed here, so the list sees only the replays
            // above.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Nothing is removed because the header is only drawn; its section object is parked for reuse.
     */
    void unpin() {
        if (pinned != null) {
            spareSection = pinned;
            pinned = null;
        }
    }

    /**
     * Drops a header with another title, checks that the first visible row may be pinned, builds a
     * header if none exists, and sets the offset from the row under the header's bottom edge.
     */
    void pin(String title) {
        RecyclerView.Adapter adapter = getAdapter();
        if (!(adapter instanceof PinnedAdapter)) {
            unpin();
            return;
        }

        if (pinned != null && !pinned.title.equals(title))
            unpin();

        int firstPos = this.getFirstVisiblePosition();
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

        if (pinned == null) {
            PinnedSection section = spareSection;
            spareSection = null;
            if (section == null) {
                section = new PinnedSection();
            }
            int viewType = getAdapter().getItemViewType(position);
            // A pooled holder of the row's view type is tried first; the on-screen row at that
            // position is used only when the pool is empty.
            RecyclerView.ViewHolder holder = getRecycledViewPool().getRecycledView(viewType);
            View pinnedView = holder == null ? layoutManager.findViewByPosition(position) : null;
            // The header is the row laid out at the position, else a holder bound to it.
            if (pinnedView == null) {
                if (holder == null)
                    holder = getAdapter().createViewHolder(this, viewType);
                getAdapter().bindViewHolder(holder, position);
                pinnedView = holder.itemView;
                // Measured at exactly the list's inner width with unconstrained height, and laid
                // out at the origin, because dispatchDraw supplies the position.
                pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            }
            // A new header starts fully shown.
            pinnedOffset = 0;
            section.view = pinnedView;
            section.title = ((PinnedAdapter)getAdapter()).getSectionTitle(position);
            pinned = section;
        }

        int sectionHeight = pinned.view.getMeasuredHeight();
        int pinnedHeight = sectionHeight-pinnedOffset;
        View view = this.findChildViewUnder(0,pinnedHeight);
        if(view == null)
            return;

        int pos = layoutManager.getPosition(view);
        // Walks back to the first row after the pinned section, never going below row 1. Example:
        // with rows 4–5 titled A and rows 6–7 titled B, a probe hitting row 7 with A pinned ends
        // at row 6.
        while (pos > 1) {
            int previousPos = pos - 1;
            if (previousPos <= 0)
                break;
            String previousTitle = pinnedAdapter.getSectionTitle(previousPos);
            if (pinned.title.equals(previousTitle))
                break;
            view = layoutManager.findViewByPosition(previousPos);
            pos = previousPos;
        }

        String nextTitle = pinnedAdapter.getSectionTitle(pos);
        // At row 0, or with no view, the previous offset is kept unchanged.
        if (pos > 0 && view != null) {
            if (pinned.title.equals(nextTitle)) {
                layoutManager.getDecoratedBottom(view);
                pinnedOffset = sectionHeight - layoutManager.getDecoratedBottom(view);
                if (pinnedOffset <= 0)
                    pinnedOffset = 0;
            } else {
                // The next section's top pushes the header. For example, height 60 and top 25 give
                // 35, clamped to the range 0 to the height.
                pinnedOffset = sectionHeight - layoutManager.getDecoratedTop(view);
                if (pinnedOffset <= 0)
                    pinnedOffset = 0;
                if (pinnedOffset >= sectionHeight)
                    pinnedOffset = sectionHeight;
            }
        }
    }

    /**
     * Returns null for positions past the end and for adapters without section titles.
     */
    String getTitle(int firstVisibleItemPosition) {
        RecyclerView.Adapter adapter = getAdapter();
        if (firstVisibleItemPosition >= adapter.getItemCount())
            return null;
        if (adapter instanceof PinnedAdapter) {
            return ((PinnedAdapter) adapter).getSectionTitle(firstVisibleItemPosition);
        } else {
            return null;
        }
    }

    /**
     * Clears the header, then pins again only when the first visible position is above 0, leaving
     * no header at row 0.
     */
    void refreshPin() {
        unpin();
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            int firstPos = this.getFirstVisiblePosition();
            if (firstPos > 0) {
                String title = getTitle(firstPos);
                if (TextUtils.isEmpty(title))
                    return;
                pin(title);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A width change rebuilds the header so it is measured again at the new inner width.
        if (pinned != null) {
            int layoutWidth = r - l - getPaddingLeft() - getPaddingRight();
            if (layoutWidth != pinned.view.getWidth())
                refreshPin();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posted so the header is rebuilt after restore returns, once visible rows can be read.
        post(new Runnable() {
            @Override
            public void run() {
                refreshPin();
            }
        });
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Moves the data observer to the new adapter and drops a header built by the old one
        // before the list switches.
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        if (adapter != null)
            adapter.registerAdapterDataObserver(dataObserver);
        if (oldAdapter != adapter)
            unpin();
        super.setAdapter(adapter);
    }

    public PinnedRecyclerViewBackup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(scrollListener);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}
