// Stand-in for the HorizontalRefreshLayout library (xiao.free.horizontalrefreshlayout, JitPack
// only): only the members the app calls. A horizontal pull at the start (header position 0) or
// end (1) of the content, when the content can't scroll further that way, drags a header in;
// releasing past the header's width reports onRefresh, earlier onRefreshCancel.
package xiao.free.horizontalrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import id.PullHeader;
import id.RefreshCallback;

public class HorizontalRefreshLayout extends FrameLayout {
    public static final int START = 0;
    public static final int END = 1;

    private final int touchSlop;
    private RefreshCallback callback;
    private PullHeader header;
    private View headerView;
    private int headerPosition = END;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    /** Adds the header pulled in at the start (0) or end (1) of the content. */
    public void addHeaderView(PullHeader header, int position) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        this.headerPosition = position;
        headerView = header.createView(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(headerView, params);
        headerView.setVisibility(INVISIBLE);
    }

    /** Ends a refresh: the content and the header slide back. */
    public void finishRefresh() {
        refreshing = false;
        if (header != null && headerView != null) {
            header.onRefreshEnd(headerView);
        }
        moveContent(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPull(float dx) {
        View content = content();
        if (header == null || content == null || refreshing) {
            return false;
        }
        // Pulling towards the end means a leftward finger move at the end header, and so on.
        if (headerPosition == END) {
            return dx < 0 && !content.canScrollHorizontally(1);
        }
        return dx > 0 && !content.canScrollHorizontally(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canPull(dx)) {
                    dragging = true;
                    downX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float distance = Math.abs(ev.getX() - downX) / 2f;
        float threshold = headerView == null || headerView.getWidth() == 0 ? 1 : headerView.getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(headerPosition == END ? -distance : distance);
                header.onPullProgress(distance, distance / threshold, headerView);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (distance / threshold > 1 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    header.onRefreshStart(headerView);
                    if (callback != null) {
                        callback.onRefresh();
                    }
                } else {
                    moveContent(0);
                    if (callback != null) {
                        callback.onRefreshCancel();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void moveContent(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationX(offset);
        }
        if (headerView != null) {
            headerView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
            float width = headerView.getWidth();
            headerView.setTranslationX(headerPosition == END ? getWidth() + offset : offset - width);
            header.onPositionChanged((int) offset, headerView);
        }
    }
}
