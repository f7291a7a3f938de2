/*
 * Shows one diary image that PhotoViewAttacher can zoom, with a layer of DiaryTagView tags on top.
 * Each tag view carries its DiaryAnchor as its view tag, and the anchor is also kept in the
 * anchors list. With draggingMode off, taps come from the attacher's tap callback. With it on,
 * onInterceptTouchEvent hit-tests the tags on touch down and starts a drag once the finger moves
 * past half the touch slop; onTouchEvent then moves the tag and rewrites its anchor's x and y. A
 * tap that lands off every tag and stays within the touch slop is reported through
 * AnchorClickListener as percentages of the view size. Image loading is deferred to
 * ImageLayoutListener, which reads imageView, photoAttacher, displayWidth and scalable directly.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.community.DiaryAnchor;
import com.zalmetra.mobileshop.protocol.net.community.DiaryImage;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DiaryEditImageView extends RelativeLayout {
    ImageView imageView;
    private RelativeLayout tagContainer;
    PhotoViewAttacher photoAttacher;
    private DiaryTagView draggedTag;
    /**
     * Target side length in pixels for loaded images, equal to the screen width.
     */
    int displayWidth;
    private boolean dragging;
    /**
     * Selects which of the two touch paths applies; see onInterceptTouchEvent.
     */
    private boolean draggingMode;
    private int screenWidth;
    private int touchSlop;
    /**
     * tagTouched, dragging and draggedTag carry one gesture from touch down to its end and are
     * cleared together in endDrag.
     */
    private boolean tagTouched;
    /**
     * Last position a tag was moved to, so each move applies only the delta since then.
     */
    private float lastX;
    private float lastY;
    /**
     * Touch-down position, recorded in both modes and compared by isTapInside to tell a tap from a
     * move.
     */
    private float downX;
    private float downY;
    private AnchorClickListener anchorClickListener;
    private ArrayList<DiaryAnchor> anchors;
    /**
     * Read by ImageLoadListener, which applies scale levels only while this is true.
     */
    boolean scalable;

    public interface AnchorClickListener {
        void onImageTapped(int i, int i2);

        void onAnchorClicked(DiaryAnchor diaryAnchor);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public DiaryEditImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.displayWidth = 0;
        this.draggingMode = false;
        this.screenWidth = 0;
        this.anchors = new ArrayList();
        this.scalable = true;
        inflate(context, R.layout.diary_edit_image_view, this);
        this.imageView = (ImageView) findViewById(R.id.imageView);
        this.tagContainer = (RelativeLayout) findViewById(R.id.tag_container);
        // init runs before the attacher is created, so touchSlop and displayWidth are set before
        // any callback can read them.
        init();
        this.photoAttacher = new PhotoViewAttacher(this.imageView);
        this.photoAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Only a tap that touches no tag and stays near the last touch-down counts; downX
                // and downY come from onInterceptTouchEvent.
                if (anchorClickListener != null && !tagTouched && isTapInside((int) x, (int) y)) {
                    // Tap position as a percentage of the view size
                    int leftLength = (int) x * 100 / getWidth();
                    int topLength = (int) y * 100 / getHeight();
                    if (anchorClickListener != null) {
                        anchorClickListener.onImageTapped(leftLength, topLength);
                    }
                }
            }
        });
        this.photoAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void init() {
        Context context = getContext();
        this.screenWidth = UiUtil.getScreenWidth(context);
        this.displayWidth = this.screenWidth;
        // Platform distance in pixels that a finger may travel before it counts as a move.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Log.d("DiaryImageView", "touchslop=" + this.touchSlop);
    }

    public void setIsDraggingMode(boolean isDraggingMode) {
        this.draggingMode = isDraggingMode;
    }

    public void setImageScalable(boolean scalable) {
        // Turning scaling off detaches the attacher and leaves the image center-cropped. The flag
        // also keeps ImageLoadListener from setting scale levels.
        if (!scalable) {
            this.photoAttacher.cleanup();
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        this.scalable = scalable;
    }

    public void setImageBitmap(DiaryImage image) {
        // The work waits for the next global layout, when the view has its size. The listener
        // removes itself once it has run, and each call registers another one.
        this.imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this, image));
    }

    public Bitmap getImageBitmap() {
        // Needs a BitmapDrawable on the image view: any other drawable makes the cast throw, and
        // having no drawable makes getBitmap throw.
        return ((BitmapDrawable) this.imageView.getDrawable()).getBitmap();
    }

    public int getAnchorCount() {
        return this.anchors.size();
    }

    public ArrayList<DiaryAnchor> getAnchors() {
        // Returns the live list, not a copy. moveTag changes the anchors' x and y in place, and
        // updateAnchor and setAnchors add to or remove from it.
        return this.anchors;
    }

    public void setOnAnchorClickListener(AnchorClickListener listener) {
        this.anchorClickListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging off, only the down position is noted here, for isTapInside, and the
        // gesture goes to the attacher and children as usual.
        if (!this.draggingMode) {
            if (ev.getAction() == 0) {
                this.downX = ev.getX();
                this.downY = ev.getY();
            }
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL. The gesture is over, so the drag state is
        // reset and nothing is intercepted.
        if (action == 1 || action == 3) {
            Log.v("DiaryImageView", "Intercept done!");
            endDrag();
            return false;
        }
        // For any later event, an active drag takes over the stream, and a gesture that began off
        // every tag is left to the children.
        if (action != 0) {
            if (this.dragging) {
                Log.v("DiaryImageView", "Intercept returning true!");
                return true;
            }
            if (!this.tagTouched) {
                Log.v("DiaryImageView", "Intercept returning false!");
                return false;
            }
        }
        switch (action) {
            // ACTION_DOWN: the first tag in child order whose bounds contain the point becomes the
            // dragged tag.
            case 0:
                this.lastX = ev.getX();
                this.downX = this.lastX;
                this.lastY = ev.getY();
                this.downY = this.lastY;
                int numChildren = this.tagContainer.getChildCount();
                this.tagTouched = false;
                // Find the tag under the finger, if any
                for (int i = 0; i < numChildren; i++) {
                    View childView = this.tagContainer.getChildAt(i);
                    if (childView instanceof DiaryTagView) {
                        this.tagTouched = isTouchOnTag(ev, childView);
                        if (this.tagTouched) {
                            this.draggedTag = (DiaryTagView) childView;
                            break;
                        }
                    }
                }
                break;
            // ACTION_MOVE, reached only when a tag was touched and no drag is active yet. lastX
            // and lastY stay at the down point until the move exceeds half the slop on either
            // axis, e.g. 12 px for a slop of 24. Then the drag starts, parents are asked not to
            // intercept, and the tag makes its first move.
            case 2:
                float x = ev.getX();
                float y = ev.getY();
                // Deltas are last minus current, so a finger moving right gives a negative dx,
                // which moveTag subtracts.
                float dx = this.lastX - x;
                float dy = this.lastY - y;
                if (((double) Math.max(Math.abs(dx), Math.abs(dy))) > ((double) this.touchSlop) * 0.5d) {
                    requestDisallowInterceptTouchEvent(true);
                    Log.v("DiaryImageView", "Starting drag!");
                    this.dragging = true;
                    this.lastX = x;
                    this.lastY = y;
                    moveTag(dx, dy);
                }
                break;
            default:
                break;
        }
        // Returning true once dragging starts routes the rest of the gesture to onTouchEvent.
        return this.dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In dragging mode this view reports every event as handled, so it keeps receiving the
        // whole gesture.
        if (this.draggingMode) {
            int action = event.getAction();
            if (action == 1) {
                Log.d("DiaryImageView", "diaryImageView ontouchevent action up");
                int x = (int) event.getX();
                int y = (int) event.getY();
                // An up event off every tag and within the slop of the touch-down is a tap,
                // reported as percentages of width and height. Example: (270, 480) on a 1080 by
                // 1920 view gives 25 and 25.
                if (!this.tagTouched && isTapInside(x, y)) {
                    int leftLength = (x * 100) / getWidth();
                    int topLength = (y * 100) / getHeight();
                    if (this.anchorClickListener != null) {
                        this.anchorClickListener.onImageTapped(leftLength, topLength);
                    }
                }
                endDrag();
            } else if (action != 3) {
                float dx;
                float dy;
                // While dragging, each move applies the delta since the previous one, with no slop
                // check.
                if (action == 2 && this.dragging) {
                    float x2 = event.getX();
                    float y2 = event.getY();
                    dx = this.lastX - x2;
                    dy = this.lastY - y2;
                    this.lastX = x2;
                    this.lastY = y2;
                    moveTag(dx, dy);
                }
            } else {
                endDrag();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing unless a drag had started; in that case it clears the gesture state and returns
     * true.
     */
    private boolean endDrag() {
        if (!this.dragging) {
            return false;
        }
        this.tagTouched = false;
        this.dragging = false;
        this.draggedTag = null;
        return true;
    }

    private boolean isTapInside(int x, int y) {
        // Both axes must stay strictly under the slop. With a slop of 24, down at (100, 100) and
        // up at (120, 90) is a tap, while up at (124, 100) is not.
        return Math.abs(this.downX - ((float) x)) < ((float) this.touchSlop) && Math.abs(this.downY - ((float) y)) < ((float) this.touchSlop);
    }

    /**
     * Needs draggedTag set, with a DiaryAnchor as its tag. Margins move opposite to the deltas and
     * are clamped to keep the tag inside the view. Example: on a 1080 px wide view, a 200 px tag
     * at leftMargin 900 with dx = -30 goes to 930, then is clamped back to 880.
     */
    private void moveTag(float dx, float dy) {
        LayoutParams params = (LayoutParams) this.draggedTag.getLayoutParams();
        params.leftMargin = (int) (((float) params.leftMargin) - dx);
        params.topMargin = (int) (((float) params.topMargin) - dy);
        // Keep the tag inside the view bounds
        if (params.leftMargin <= 0) {
            params.leftMargin = 0;
        }
        if (params.topMargin <= 0) {
            params.topMargin = 0;
        }
        if (params.leftMargin + this.draggedTag.getWidth() >= getWidth()) {
            params.leftMargin = getWidth() - this.draggedTag.getWidth();
        }
        if (params.topMargin + this.draggedTag.getHeight() >= getHeight()) {
            params.topMargin = getHeight() - this.draggedTag.getHeight();
        }
        this.draggedTag.setLayoutParams(params);
        DiaryAnchor anchor = (DiaryAnchor) this.draggedTag.getTag();
        // The anchor's stored position is derived by DiaryTagView from the view size and the new
        // margins, so it follows the tag while it is dragged.
        anchor.x = this.draggedTag.computeX(getWidth(), params.leftMargin);
        anchor.y = this.draggedTag.computeY(getHeight(), params.topMargin);
    }

    public final void addAnchor(DiaryAnchor anchor) {
        if (anchor != null) {
            DiaryTagView tagView = new DiaryTagView(getContext());
            tagView.setData(anchor);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The starting position is computed from the screen width, for the top margin as well
            // as the left.
            params.leftMargin = tagView.computeLeftMargin(this.screenWidth);
            params.topMargin = tagView.computeTopMargin(this.screenWidth);
            this.tagContainer.addView(tagView, params);
            // The anchor is set as the view's tag so that the hit test, moveTag, the click
            // listener and updateAnchor can reach it.
            tagView.setTag(anchor);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DiaryAnchor tag = (DiaryAnchor) v.getTag();
                    if (anchorClickListener != null) {
                        anchorClickListener.onAnchorClicked(tag);
                    }
                }
            });
            this.anchors.add(anchor);
        }
    }

    /**
     * Clears the anchor list and its tag views, and adds each anchor back through addAnchor, which
     * drops nulls.
     */
    public void setAnchors(List<DiaryAnchor> anchors) {
        // Walks backwards so removing a child does not shift the ones still to visit; other
        // children of the container stay.
        for (int i = this.tagContainer.getChildCount() - 1; i >= 0; i--) {
            if (this.tagContainer.getChildAt(i) instanceof DiaryTagView) {
                this.tagContainer.removeViewAt(i);
            }
        }
        this.anchors.clear();
        for (DiaryAnchor anchor : anchors) {
            addAnchor(anchor);
        }
        invalidate();
    }

    private static boolean isTouchOnTag(MotionEvent event, View tag) {
        float x = event.getX();
        float y = event.getY();
        // Bounds are inclusive on every edge and come from the tag's position in tagContainer.
        return tag.getTop() <= y && tag.getLeft() <= x && tag.getRight() >= x && tag.getBottom() >= y;
    }

    public final void updateAnchor(DiaryAnchor anchor) {
        int size = tagContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View tagView = tagContainer.getChildAt(i);
            if (tagView instanceof DiaryTagView) {
                DiaryAnchor tag = (DiaryAnchor) tagView.getTag();
                // Matches by id, so the anchor passed in may be a different object. The first
                // match ends the search, and an unknown id changes nothing.
                if (tag.id.equals(anchor.id)) {
                    // An anchor without tags is removed
                    if (anchor.tags.size() == 0) {
                        tagContainer.removeView(tagView);
                        anchors.remove(tag);
                    } else {
                        ((DiaryTagView) tagView).setData(anchor);
                        // The stored anchor keeps its identity and its x and y, taking only tags
                        // and goods from the update.
                        tag.tags = anchor.tags;
                        tag.goods = anchor.goods;
                    }
                    tagView.invalidate();
                    return;
                }
            }
        }
    }
}
