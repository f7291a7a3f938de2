/*
 * Keeps up to two copies of list items, one pinned at the top and one at the bottom. Each is built
 * by calling the adapter directly, measured to the list width and drawn over the children in
 * dispatchDraw. The scroll listener, size changes, adapter onChanged, state restore and a width
 * mismatch in onLayout all lead to updateTop/updateBottom or refreshPinned. These ask the
 * PinnedSectionAdapter for section indexes and positions and compute an offset that pushes a
 * pinned view aside as a neighbouring item reaches it. A touch that starts on a pinned view goes
 * to that view until up or cancel, or until a vertical move past the touch slop hands the gesture
 * back to the list.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A RecyclerView that draws a pinned top item and a pinned bottom item ({@link PinnedItem})
 * over its content.
 * <p>
 * {@link RecyclerView.Adapter} must implement {@link PinnedSectionAdapter}.
 */

public class PinnedSectionRecyclerView extends PullRecyclerView {

  /**
   * The *Pinned fields hold the items being drawn, and the *Cache fields hold one recycled item
   * each, which the next prepare call reuses instead of allocating.
   */
  private PinnedItem topPinned;
  private PinnedItem topCache;
  private PinnedItem bottomPinned;
  private PinnedItem bottomCache;

  /**
   * Per-gesture state for a touch that began on a pinned view: the view, the down point and a copy
   * of the down event, which resetTopTouch/resetBottomTouch must recycle.
   */
  private View topTouchView;
  private View bottomTouchView;
  private MotionEvent topDownEvent;
  private MotionEvent bottomDownEvent;
  private final Rect hitRectTop = new Rect();
  private final Rect hitRectBottom = new Rect();
  private final PointF topDownPoint = new PointF();
  private final PointF bottomDownPoint = new PointF();
  /**
   * Vertical distance from the down point beyond which a move on a pinned view is treated as a
   * list scroll.
   */
  private int touchSlop;

  /**
   * Pixels by which the bottom pinned view is lifted above the list's bottom edge. Drawing, hit
   * testing, touch translation and updateBottom's scan all subtract it.
   */
  private int footerBottomOffset;

  /**
   * The bottom offset is recomputed at once so the new lift applies without waiting for a scroll.
   */
  public void setFooterBottomOffset(int footerBottomOffset) {
    this.footerBottomOffset = footerBottomOffset;
    updateBottom();
  }

  public PinnedSectionRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PinnedSectionRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * The scroll listener drives pinning on each scroll.
   */
  private void init() {
    setNestedScrollingEnabled(true);
    addOnScrollListener(scrollListener);
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  /**
   * The pinned views were measured against the old width and height, so both are rebuilt.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    refreshPinned();
  }

  /**
   * Use this method to prepare any view when it binds with {@link PinnedItem}
   *
   * @param position Adapter position of item.
   */
  private void prepareTopView(int position) {
    // Only the PinnedItem object is reused from the cache, because a new view holder is created on
    // every call here.
    PinnedItem target;
    if (topCache != null) {
      target = topCache;
      topCache = null;
    } else target = new PinnedItem();

    int viewType = getAdapter().getItemViewType(position);
    RecyclerView.ViewHolder viewHolder = getAdapter().createViewHolder(this, viewType);
    getAdapter().onBindViewHolder(viewHolder, position);

    View view = viewHolder.itemView;
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams == null) {
      layoutParams = generateDefaultLayoutParams();
      view.setLayoutParams(layoutParams);
    }

    MeasureSpec.getMode(layoutParams.height);
    // For a negative height such as WRAP_CONTENT, getSize masks off the mode bits and yields a
    // very large number. The clamp below then makes the limit the list height, so the view is
    // measured AT_MOST getHeight().
    int heightSize = MeasureSpec.getSize(layoutParams.height);

    int maxHeight = getHeight();
    if (heightSize > maxHeight) {
      heightSize = maxHeight;
    }

    // The width is exactly the list width, padding included, so the pinned view spans the full
    // width.
    final int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
    final int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
    view.measure(widthSpec, heightSpec);
    // The view is laid out at the origin, and dispatchDraw moves it under the top padding and by
    // the offset.
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    target.view = view;
    target.position = position;
    getAdapter().getItemId(position);

    // The offset starts at 0; updateTop computes the push after this call.
    topPinned = target;
    topPinned.offset = 0;
  }

  private void prepareBottomView(int position) {
    PinnedItem target;
    if (bottomCache != null) {
      target = bottomCache;
      bottomCache = null;
    } else target = new PinnedItem();

    int viewType = getAdapter().getItemViewType(position);
    // The holder stays on the PinnedItem, so a recycled bottom item rebinds its existing holder
    // when the view type matches.
    if (target.viewHolder == null || target.viewHolder.getItemViewType() != viewType) {
      target.viewHolder = getAdapter().createViewHolder(this, viewType);
    }
    getAdapter().onBindViewHolder(target.viewHolder, position);

    View view = target.viewHolder.itemView;
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams == null) {
      layoutParams = generateDefaultLayoutParams();
      view.setLayoutParams(layoutParams);
    }

    int heightSize = MeasureSpec.getSize(layoutParams.height);

    int maxHeight = getHeight();
    if (heightSize > maxHeight) {
      heightSize = maxHeight;
    }

    final int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
    final int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
    view.measure(widthSpec, heightSpec);
    // The view is laid out so its bottom sits on the list's bottom edge. Drawing then shifts it by
    // offset minus footerBottomOffset.
    view.layout(0, maxHeight - view.getMeasuredHeight(), view.getMeasuredWidth(), maxHeight);
    target.view = view;
    target.position = position;
    getAdapter().getItemId(position);

    bottomPinned = target;
    bottomPinned.offset = 0;
  }

  /**
   * Parks the current top item in the cache instead of discarding it, so hiding and showing again
   * reuses the object.
   */
  final void recycleTop() {
    if (topPinned != null) {
      topCache = topPinned;
      topPinned = null;
    }
  }

  final void recycleBottom() {
    if (bottomPinned != null) {
      bottomCache = bottomPinned;
      bottomPinned = null;
    }
  }

  /**
   * position is the adapter position of the header to pin. The pinned view is hidden when the
   * adapter lacks the interface, when the first visible item is not a header type, or when nothing
   * is visible. It is rebuilt when the position changes. Otherwise a negative offset slides it up
   * as the item at getSectionPosition(section) approaches. Example: pinned bottom 100, top padding
   * 0, that item's top 60 gives top = -40, drawn 40px higher.
   */
  final void updateTop(int position) {
    RecyclerView.Adapter adapter = getAdapter();
    if (!(adapter instanceof PinnedSectionAdapter)) {
      recycleTop();
      return;
    }
    if (topPinned != null && topPinned.position != position) {
      recycleTop();
    }
    int firstItem = layoutManager.findFirstVisibleItemPosition();
    if (firstItem < 0) {
      recycleTop();
      return;
    }
    int firstType = adapter.getItemViewType(firstItem);
    if (!((PinnedSectionAdapter) adapter).isHeaderType(firstType)) {
      recycleTop();
      return;
    }

    PinnedSectionAdapter sectionAdapter = (PinnedSectionAdapter) adapter;
    int section = sectionAdapter.getSectionIndex(position);
    int sectionPosition = sectionAdapter.getSectionPosition(section);
    if (topPinned == null) {
      prepareTopView(position);
    }

    // A section position past the end has no item to push against, so the offset stays as set.
    if (sectionPosition >= getAdapter().getItemCount()) {
      return;
    }
    sectionPosition = sectionAdapter.getSectionPosition(section);
    // A negative section position means no following item, so the header is not pushed.
    if (sectionPosition < 0) {
      topPinned.offset = 0;
      return;
    }
    // The holder is null when that item is not laid out; then the offset keeps its previous value.
    RecyclerView.ViewHolder nextTitle = findViewHolderForLayoutPosition(sectionPosition);
    if (nextTitle != null) {
      final View titleView = nextTitle.itemView;
      final int bottom = topPinned.view.getBottom() + getPaddingTop();
      final int top = titleView.getTop() - bottom;

      // 更新title的offset
      if (top < 0) {
        topPinned.offset = top;
      } else {
        topPinned.offset = 0;
      }
    }
  }

  /**
   * Chooses a reference item near the bottom and, if its type is a bottom section, pins the item
   * at getSectionPosition for its section. Fewer than four visible positions (last visible below
   * 3) hides the bottom item.
   */
  final void updateBottom() {
    int lastItem = layoutManager.findLastVisibleItemPosition();
    int firstItem = layoutManager.findFirstVisibleItemPosition();
    if (lastItem < 3) {//隐藏底部footerLayout
      recycleBottom();
      return;
    }
    RecyclerView.Adapter adapter = getAdapter();
    if (!(adapter instanceof PinnedSectionAdapter)) {
      return;
    }
    // Walks up from the last visible item to the first one whose top is above the lifted bottom
    // edge. Example: height 1000 and footer offset 100 skip an item with top 950 and pick one with
    // top 880. If none matches, lastItem stays the last visible.
    for (int i = lastItem; i > firstItem; i--) {
      if (layoutManager.findViewByPosition(i).getTop() < getHeight() - footerBottomOffset) {
        lastItem = i;
        break;
      }
    }
    PinnedSectionAdapter sectionAdapter = (PinnedSectionAdapter) adapter;
    int section = sectionAdapter.getSectionIndex(lastItem);
    int sectionPosition = sectionAdapter.getSectionPosition(section);
    // A different section position means a different item, so the old one is recycled before the
    // type check.
    if (bottomPinned != null && bottomPinned.position != sectionPosition) {
      recycleBottom();
    }
    int lastType = adapter.getItemViewType(lastItem);
    if (!((PinnedSectionAdapter) adapter).isBottomSection(lastType)) {
      recycleBottom();
      return;
    }
    if (bottomPinned == null) {
      prepareBottomView(sectionPosition);
    }
    if (sectionPosition >= getAdapter().getItemCount()) {
      return;
    }
    // Position 0 or below skips the push computation, leaving the offset from prepare or the last
    // update.
    if (sectionPosition <= 0) {
      return;
    }
    // 下推的元素的index
    int pushPosition = sectionAdapter.getPinnedPosition(section);
    if (pushPosition < 0) {
      bottomPinned.offset = 0;
      return;
    }
    // 下推的元素ViewHolder
    RecyclerView.ViewHolder pushHolder = findViewHolderForLayoutPosition(pushPosition);
    if (pushHolder != null) {
      final View pushItem = pushHolder.itemView;
      final int bottom = bottomPinned.view.getTop() + getPaddingBottom() - footerBottomOffset;
      final int top = pushItem.getBottom() - bottom;

      // 更新title的offset
      if (top > 0) {
        bottomPinned.offset = top;
      } else {
        bottomPinned.offset = 0;
      }
    }
  }

  /**
   * Returns the header position of the section containing position when that header's type is
   * top-pinned, else -1. Positions at or past the item count give -1; negative positions are
   * passed to the adapter unchecked.
   */
  final int findTopPinnedPosition(int position) {
    RecyclerView.Adapter adapter = getAdapter();
    if (position >= adapter.getItemCount()) {
      return -1;
    }
    if (adapter instanceof PinnedSectionAdapter) {
      PinnedSectionAdapter sectionAdapter = (PinnedSectionAdapter) adapter;
      int section = sectionAdapter.getSectionIndex(position);
      int headerPosition = sectionAdapter.getPinnedPosition(section);
      int type = adapter.getItemViewType(headerPosition);
      if (isTopPinnedType(adapter, type)) {
        return headerPosition;
      }
    }
    return -1;
  }

  /**
   * Same idea as findTopPinnedPosition but uses getSectionPosition and the bottom-pinned type.
   * Negative positions, a foreign adapter and out-of-range positions all return -1.
   */
  final int findBottomPinnedPosition(int position) {
    if (position < 0) {
      return -1;
    }
    RecyclerView.Adapter adapter = getAdapter();
    if (!(adapter instanceof PinnedSectionAdapter)) {
      return -1;
    }
    if (position >= adapter.getItemCount()) {
      return -1;
    }
    PinnedSectionAdapter sectionAdapter = (PinnedSectionAdapter) adapter;
    int section = sectionAdapter.getSectionIndex(position);
    int footPosition = sectionAdapter.getSectionPosition(section);
    if (footPosition < 0) {
      return -1;
    }
    int type = adapter.getItemViewType(footPosition);
    if (isBottomPinnedType(adapter, type)) {
      return footPosition;
    }
    return -1;
  }

  /**
   * Recycles both pinned views and rebuilds them for the current first visible item.
   */
  final void refreshPinned() {
    recycleTop();
    recycleBottom();

    RecyclerView.Adapter adapter = getAdapter();

    // Both items were recycled above, so an empty or missing adapter leaves nothing pinned.
    if (adapter == null || adapter.getItemCount() <= 0) return;

    int first = layoutManager.findFirstVisibleItemPosition();
    if (first < 0) return;
    // The result is an adapter position, not a section index. updateBottom below runs only when
    // such a header exists.
    final int section = findTopPinnedPosition(first);
    if (section == -1) {//没有原生顶部元素被显示
      return;
    }

    updateTop(section);
    updateBottom();
  }

  /**
   * Runs on every scroll and decides, for each edge, whether to update or hide that pinned item.
   */
  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      RecyclerView.Adapter adapter = getAdapter();
      // A missing adapter, an empty layout or an adapter without the interface leaves the pinned
      // items untouched.
      if (adapter == null || layoutManager.getItemCount() == 0 || !(adapter instanceof PinnedSectionAdapter)) {
        return;// 避免崩溃
      }

      int firstItem = layoutManager.findFirstVisibleItemPosition();
      // top
      if (isTopPinnedType(adapter, adapter.getItemViewType(firstItem))) {
        // 当顶部元素已被显示
        View topView = findViewHolderForAdapterPosition(firstItem).itemView;
        // A top-pinned item sitting exactly at the top padding already shows where the copy would,
        // so the copy is hidden. Any other placement updates it.
        if (topView.getTop() != getPaddingTop()) {
          updateTop(firstItem);
        } else {
          recycleTop();
        }
      } else {
        int section = findTopPinnedPosition(firstItem);
        if (section >= 0) {
          updateTop(section);
        } else {
          recycleTop();
        }
      }

      // bottom
      int lastItem = layoutManager.findLastVisibleItemPosition();
      // Uses the same upward scan as updateBottom so both pick the same reference item.
      if (lastItem >= 0) {
        for (int i = lastItem; i > firstItem; i--) {
          if (layoutManager.findViewByPosition(i).getTop() < getHeight() - footerBottomOffset) {
            lastItem = i;
            break;
          }
        }
        if (isBottomPinnedType(adapter, adapter.getItemViewType(lastItem))) {
          View bottomView = findViewHolderForAdapterPosition(lastItem).itemView;
          // A real bottom-pinned item resting exactly on the bottom padding line makes the copy
          // redundant, so it is recycled.
          if (bottomView.getBottom() != getHeight() - getPaddingBottom()) {
            updateBottom();
          } else {
            recycleBottom();
          }
        } else {
          int section = findBottomPinnedPosition(lastItem);
          if (section >= 0) {
            updateBottom();
          } else {
            recycleBottom();
          }
        }
      }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
  };

  /**
   * Only a full onChanged notification rebuilds the pinned items; item-range notifications trigger
   * nothing here.
   */
  private final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
    @Override
    public void onChanged() {
      refreshPinned();
    }
  };

  /**
   * The refresh is posted so it runs on a later message, after the restore call has returned.
   */
  @Override
  public void onRestoreInstanceState(final Parcelable state) {
    super.onRestoreInstanceState(state);
    post(new Runnable() {
      @Override
      public void run() {
        refreshPinned();
      }
    });
  }

  /**
   * The observer moves from the old adapter to the new one. On a real change bottomCache is
   * dropped because its holder, which prepareBottomView reuses by view type, came from the old
   * adapter. The top cache holds no reused holder.
   */
  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    RecyclerView.Adapter oldAdapter = getAdapter();
    if (oldAdapter != null) {
      oldAdapter.unregisterAdapterDataObserver(adapterObserver);
    }
    if (adapter != null) {
      adapter.registerAdapterDataObserver(adapterObserver);
    }
    if (oldAdapter != adapter) {
      recycleTop();
      recycleBottom();
      bottomCache = null;
    }
    super.setAdapter(adapter);
  }

  /**
   * The check runs only when both items are pinned. It compares the width inside the padding with
   * the pinned views' widths and rebuilds both on any difference.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (topPinned == null || bottomPinned == null) {
      return;
    }
    final int width = r - l - getPaddingLeft() - getPaddingRight();
    final int topWidth = topPinned.view.getWidth();
    final int bottomWidth = bottomPinned.view.getWidth();
    if (width != topWidth || width != bottomWidth) {
      refreshPinned();
    }
  }

  /**
   * The pinned views are drawn after the children so they appear on top. The top view is clipped
   * to its own height below the top padding, so the part pushed up by a negative offset
   * disappears. The bottom view is translated by offset minus the lift, without a clip.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (topPinned != null) {
      // Use 'position' variable as an horizontal offset
      final int position = getPaddingLeft();
      final int top = getPaddingTop();
      final View view = topPinned.view;
      canvas.save();
      final int clipHeight = view.getHeight();
      canvas.clipRect(position, top, position + view.getWidth(), top + clipHeight);
      canvas.translate(position, top + topPinned.offset);
      drawChild(canvas, topPinned.view, getDrawingTime());
      canvas.restore();
    }

    if (bottomPinned != null) {
      final View view = bottomPinned.view;
      canvas.save();
      view.getHeight();
      canvas.translate(0, bottomPinned.offset - footerBottomOffset);
      drawChild(canvas, bottomPinned.view, getDrawingTime());
      canvas.restore();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    boolean handled = true;

    float x = event.getX();
    float y = event.getY();
    int action = event.getAction();
    // A down event inside the drawn top view starts a pinned gesture. The event is copied because
    // the framework reuses the original object.
    if (action == MotionEvent.ACTION_DOWN
        && topTouchView == null
        && topPinned != null
        && hitTestTop(topPinned.view, x, y)) {
      topTouchView = topPinned.view;
      topDownPoint.x = x;
      topDownPoint.y = y;
      topDownEvent = MotionEvent.obtain(event);
    }

    if (action == MotionEvent.ACTION_DOWN
        && bottomTouchView == null
        && bottomPinned != null
        && hitTestBottom(bottomPinned.view, x, y)) {
      bottomTouchView = bottomPinned.view;
      bottomDownPoint.x = x;
      bottomDownPoint.y = y;
      bottomDownEvent = MotionEvent.obtain(event);
    }

    // The top gesture takes precedence over the bottom one. The pinned view receives only events
    // inside its hit area, and the result is reported as handled without asking the list.
    if (topPinned != null && topTouchView != null) {
      if (hitTestTop(topTouchView, x, y)) {
        topTouchView.dispatchTouchEvent(event);
      }

      if (action == MotionEvent.ACTION_UP) {
        // pass UP
        super.dispatchTouchEvent(event);
        resetTopTouch();
      } else if (action == MotionEvent.ACTION_CANCEL) {
        resetTopTouch();
      } else if (action == MotionEvent.ACTION_MOVE && Math.abs(y - topDownPoint.y) > touchSlop) {
        // if move over touch slop, it is a scroll
        MotionEvent canceEvent = MotionEvent.obtain(event);
        canceEvent.setAction(MotionEvent.ACTION_CANCEL);
        topTouchView.dispatchTouchEvent(canceEvent);
        canceEvent.recycle();

        super.dispatchTouchEvent(topDownEvent);
        super.dispatchTouchEvent(event);
        resetTopTouch();
      }
    } else if (bottomPinned != null && bottomTouchView != null) {
      if (hitTestBottom(bottomTouchView, x, y)) {
        // Converts to the pinned view's local coordinates and restores them afterward so the list
        // sees the original event. Example: list height 1000, view height 100, lift 50 give a
        // shift of -850, turning y 870 into 20.
        event.offsetLocation(0, bottomTouchView.getHeight() - getHeight() + this.footerBottomOffset);
        bottomTouchView.dispatchTouchEvent(event);
        event.offsetLocation(0, getHeight() - bottomTouchView.getHeight() - this.footerBottomOffset);
      }

      if (action == MotionEvent.ACTION_UP) {
        // pass UP
        super.dispatchTouchEvent(event);
        resetBottomTouch();
      } else if (action == MotionEvent.ACTION_CANCEL) {
        resetBottomTouch();
      } else if (action == MotionEvent.ACTION_MOVE && Math.abs(y - bottomDownPoint.y) > touchSlop) {
        // if move over touch slop, it is a scroll
        MotionEvent canceEvent = MotionEvent.obtain(event);
        canceEvent.setAction(MotionEvent.ACTION_CANCEL);
        bottomTouchView.dispatchTouchEvent(canceEvent);
        canceEvent.recycle();

        super.dispatchTouchEvent(bottomDownEvent);
        super.dispatchTouchEvent(event);
        resetBottomTouch();
      }
    } else {
      // With no pinned gesture in progress, the list handles the event normally.
      handled = super.dispatchTouchEvent(event);
    }

    return handled;
  }

  /**
   * The hit area follows the drawn position: it starts below the top padding, its bottom is
   * shifted by the push offset, and it is narrowed by the horizontal padding.
   */
  private boolean hitTestTop(View view, float x, float y) {
    view.getHitRect(hitRectTop);
    hitRectTop.top += getPaddingTop();
    hitRectTop.bottom += topPinned.offset + getPaddingTop();
    hitRectTop.left += getPaddingLeft();
    hitRectTop.right -= getPaddingRight();
    return hitRectTop.contains((int) x, (int) y);
  }

  /**
   * The hit rect starts at the view's layout position on the bottom edge and is shifted by the
   * offset minus the lift, matching dispatchDraw. The bottom edge is also extended by the top
   * padding, and the sides are narrowed by the horizontal padding.
   */
  private boolean hitTestBottom(View view, float x, float y) {
    view.getHitRect(hitRectBottom);
    hitRectBottom.top += bottomPinned.offset - footerBottomOffset;
    hitRectBottom.bottom += bottomPinned.offset + getPaddingTop() - footerBottomOffset;
    hitRectBottom.left += getPaddingLeft();
    hitRectBottom.right -= getPaddingRight();
    return hitRectBottom.contains((int) x, (int) y);
  }

  /**
   * Recycles the copied down event from obtain and clears the view so the next down can start a
   * new gesture.
   */
  private void resetTopTouch() {
    topTouchView = null;
    if (topDownEvent != null) {
      topDownEvent.recycle();
      topDownEvent = null;
    }
  }

  private void resetBottomTouch() {
    bottomTouchView = null;
    if (bottomDownEvent != null) {
      bottomDownEvent.recycle();
      bottomDownEvent = null;
    }
  }

  /**
   * offset is the vertical shift applied when drawing and hit testing: 0 or negative for the top
   * item, 0 or positive for the bottom item. viewHolder is set only by prepareBottomView, which
   * reuses it.
   */
  static final class PinnedItem {
    int offset;
    public RecyclerView.ViewHolder viewHolder;
    public View view;
    public int position;
  }

  /**
   * 需要置顶RecyclerView中指定项的Adapter需要实现本接口
   */
  public interface PinnedSectionAdapter {
    /**
     * @param viewType view type of the first visible item
     * @return true if a top pinned item may be shown for this view type
     */
    boolean isHeaderType(int viewType);

    /**
     * @param viewType view type
     * @return true if items of this view type are pinned at the top
     */
    boolean isTopPinned(int viewType);


    /**
     * @param viewType view type
     * @return true if items of this view type are pinned at the bottom
     */
    boolean isBottomPinned(int viewType);

    /**
     * @param position position
     * @return the section index
     */
    int getSectionIndex(int position);

    /**
     * @param section the section index
     * @return the section footer position
     */
    int getSectionPosition(int section);

    /**
     * updateBottom tests the reference item's type with this to decide whether a bottom item is
     * shown, while the scroll listener uses isBottomPinned.
     */
    boolean isBottomSection(int viewType);

    /**
     * @param section the section index
     * @return the section header position
     */
    int getPinnedPosition(int section);
  }

  /**
   * Casts without checking, so the adapter must implement PinnedSectionAdapter. The scroll
   * listener calls these on every scroll, only for such an adapter.
   */
  public static boolean isTopPinnedType(RecyclerView.Adapter adapter, int viewType) {
    return ((PinnedSectionAdapter) adapter).isTopPinned(viewType);
  }

  public static boolean isBottomPinnedType(RecyclerView.Adapter adapter, int viewType) {
    return ((PinnedSectionAdapter) adapter).isBottomPinned(viewType);
  }
}
