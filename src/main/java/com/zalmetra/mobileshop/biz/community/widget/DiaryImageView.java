/*
 * Shows a diary photo with a layer of tag views, one per anchor, and in dragging mode lets the
 * user move a tag or tap the photo. addAnchor places a DiaryTagView in tagContainer and records
 * its anchor in anchors; each tag view's tag field points to that same anchor object, which
 * moveTag and updateAnchor read and change. When draggingMode is set, onInterceptTouchEvent finds
 * the tag under a down event and claims the gesture once the finger moves more than half the touch
 * slop. onTouchEvent then keeps moving that tag and, on a tap that hit no tag, reports the point
 * as percentages. The fields downX, downY, lastX, lastY, hitTag, dragging and dragTag carry one
 * gesture across both methods, and stopDragging resets them.
 */
package com.zalmetra.mobileshop.biz.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.SquareRelativeLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryAnchor;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;

import app.util3.ViewUtils;

import java.util.ArrayList;

public class DiaryImageView extends SquareRelativeLayout {
    private RelativeLayout tagContainer;
    private SimpleDraweeView draweeView;
    private ImageView imageView;
    /**
     * Scaled for screen density; used whole to tell a tap from a move, and at half size to start a
     * drag.
     */
    private int touchSlop;
    /**
     * While false, both touch methods hand every event to the superclass.
     */
    private boolean draggingMode = false;
    private boolean dragging;
    private float downX;
    private float downY;
    private boolean hitTag;
    private DiaryTagView dragTag;
    private AnchorClickListener anchorClickListener;
    private int screenWidth = 0;
    /**
     * Holds the same anchor objects that the tag views carry as tags, so edits made through a tag
     * view show up here.
     */
    private ArrayList<DiaryAnchor> anchors = new ArrayList();
    private DiaryImage image;
    /**
     * Position of the last event a move was applied from; the next offset is measured from here.
     */
    private float lastX;
    private float lastY;

    public DiaryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.diary_image_view, this);
        this.draweeView = this.findViewById(R.id.draweeView);
        this.imageView = (ImageView) this.findViewById(R.id.imageView);
        this.tagContainer = (RelativeLayout) this.findViewById(R.id.tag_container);
        Context mContext = this.getContext();
        // addAnchor hands the value stored here to DiaryTagView to work out a new tag's margins.
        this.screenWidth = ViewUtils.getScreenHeight(mContext);
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        // The scaled slop is what onInterceptTouchEvent and onTouchEvent compare finger movement
        // against.
        this.touchSlop = configuration.getScaledTouchSlop();
        Log.d("DiaryImageView", "touchslop=" + this.touchSlop);
    }


    /**
     * Any running animation is cancelled first, so a new fade does not compete with an old one.
     * Showing makes the tag visible before a 400 ms fade-in. Hiding leaves visibility alone and
     * gives the view to TagHideAnimationListener with a 400 ms fade-out.
     */
    static void animateTags(DiaryImageView imageView, boolean show) {
        int tagCount = imageView.tagContainer.getChildCount();

        for (int i = 0; i < tagCount; ++i) {
            // Every child is cast to DiaryTagView, so tagContainer must hold only tag views when
            // this runs.
            DiaryTagView tagView = (DiaryTagView) imageView.tagContainer.getChildAt(i);
            Animation animation;
            if (show) {
                tagView.setVisibility(VISIBLE);
                animation = tagView.getAnimation();
                if (animation != null) {
                    animation.cancel();
                }

                animation = new AlphaAnimation(0.0F, 1.0F);
                animation.setDuration(400L);
                tagView.startAnimation(animation);
            } else {
                animation = tagView.getAnimation();
                if (animation != null) {
                    animation.cancel();
                }

                animation = new AlphaAnimation(1.0F, 0.0F);
                animation.setAnimationListener(new TagHideAnimationListener(tagView));
                animation.setDuration(400L);
                tagView.startAnimation(animation);
            }
        }

    }

    /**
     * The offsets are last minus current position, so subtracting them moves the tag with the
     * finger: a move 10 px to the right gives movedX = -10, and leftMargin grows by 10. The clamps
     * keep the tag inside this view. With a view 1000 px wide and a tag 200 px wide, a leftMargin
     * of 850 becomes 800. The final margins are turned into percentages on the tag's anchor, which
     * changes the object held in anchors.
     */
    private void moveTag(float movedX, float movedY) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.dragTag.getLayoutParams();
        // Compound assignment of a float to an int margin casts the result back to int, so
        // fractions of a pixel are dropped.
        params.leftMargin -= movedX;
        params.topMargin -= movedY;
        // Keep the dragged tag inside this view
        if (params.leftMargin <= 0) {
            params.leftMargin = 0;
        }

        if (params.topMargin <= 0) {
            params.topMargin = 0;
        }

        if (params.leftMargin + this.dragTag.getWidth() >= this.getWidth()) {
            params.leftMargin = this.getWidth() - this.dragTag.getWidth();
        }

        if (params.topMargin + this.dragTag.getHeight() >= this.getHeight()) {
            params.topMargin = this.getHeight() - this.dragTag.getHeight();
        }

        this.dragTag.setLayoutParams(params);
        DiaryAnchor aAnchor = (DiaryAnchor) this.dragTag.getTag();
        aAnchor.posX = this.dragTag.toPercentX(this.getWidth(), params.leftMargin);
        aAnchor.posY = this.dragTag.toPercentY(this.getHeight(), params.topMargin);
    }

    /**
     * A null anchor is ignored. The tag view's click listener reads the anchor back from the
     * view's tag and passes it to onAnchorClick.
     */
    public void addAnchor(DiaryAnchor anchor) {
        if (anchor != null) {
            DiaryTagView tagView = new DiaryTagView(this.getContext(), null);
            tagView.setData(anchor);
            RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(0, 0);
            tagParams.leftMargin = tagView.getLeftOffset(this.screenWidth);
            tagParams.topMargin = tagView.getTopOffset(this.screenWidth);
            this.tagContainer.addView(tagView, tagParams);
            tagView.setTag(anchor);
            tagView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    DiaryAnchor anchor = (DiaryAnchor) v.getTag();
                    if (DiaryImageView.this.anchorClickListener != null) {
                        DiaryImageView.this.anchorClickListener.onAnchorClick(anchor);
                    }

                }
            });
            this.anchors.add(anchor);
        }
    }

    /**
     * Returns whether a drag was in progress. When no drag was running, hitTag and dragTag are
     * left as they are until the next down event resets hitTag.
     */
    public boolean stopDragging() {
        if (this.dragging) {
            this.hitTag = false;
            this.dragging = false;
            this.dragTag = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the first tag whose anchor id matches is changed. The stored anchor object keeps its
     * position and receives the new tags and goods.
     */
    public void updateAnchor(DiaryAnchor anchor) {
        int childCount = this.tagContainer.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View childView = this.tagContainer.getChildAt(i);
            if (childView instanceof DiaryTagView) {
                // Despite its name, this holds the stored anchor. It is matched by anchorId with
                // equals, so the stored anchor's id must not be null.
                DiaryAnchor tagView = (DiaryAnchor) childView.getTag();
                if (tagView.anchorId.equals(anchor.anchorId)) {
                    // An anchor without tags is removed
                    if (anchor.tags.size() == 0) {
                        this.tagContainer.removeView(childView);
                        // Removes the stored object, not the argument, so anchors and the tag
                        // views stay in step.
                        this.anchors.remove(tagView);
                    } else {
                        ((DiaryTagView) childView).setData(anchor);
                        tagView.tags = anchor.tags;
                        tagView.goods = anchor.goods;
                    }

                    childView.invalidate();
                    return;
                }
            }
        }

    }

    public int getAnchorCount() {
        return this.anchors.size();
    }

    /**
     * Returns the live list, not a copy, so changes by the caller also change this view's anchors.
     */
    public ArrayList<DiaryAnchor> getAnchors() {
        return this.anchors;
    }

    /**
     * The drawable must be a BitmapDrawable, as setImageBitmap supplies; otherwise the cast fails.
     */
    public Bitmap getImageBitmap() {
        return ((BitmapDrawable) this.imageView.getDrawable()).getBitmap();
    }

    /**
     * Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel. Up or cancel ends the
     * gesture and is never intercepted. Other non-down events are intercepted once a drag runs,
     * and are left to children when the down event hit no tag. Down records positions and looks
     * for a tag. A move over a hit tag starts a drag when it exceeds half the slop: with a slop of
     * 24, a 13 px move starts the drag and moves the tag by the full 13 px. Returning dragging
     * sends the rest of the gesture to onTouchEvent.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.draggingMode) {
            return super.onInterceptTouchEvent(ev);
        } else {
            int action = ev.getAction();
            if (action != 3 && action != 1) {
                if (action != 0) {
                    if (this.dragging) {
                        Log.v("DiaryImageView", "Intercept returning true!");
                        return true;
                    }

                    if (!this.hitTag) {
                        Log.v("DiaryImageView", "Intercept returning false!");
                        return false;
                    }
                }

                if (action != 0) {
                    if (action == 2) {
                        float currentX = ev.getX();
                        float currentY = ev.getY();
                        float offsetX = this.lastX - currentX;
                        float offsetY = this.lastY - currentY;
                        // lastX and lastY change only when a drag starts, so small moves add up
                        // from the down point until they pass the threshold.
                        if ((double) Math.max(Math.abs(offsetX), Math.abs(offsetY)) > (double) this.touchSlop * 0.5D) {
                            Log.v("DiaryImageView", "Starting drag!");
                            this.dragging = true;
                            this.lastX = currentX;
                            this.lastY = currentY;
                            this.moveTag(offsetX, offsetY);
                        }
                    }
                } else {
                    this.downX = this.lastX = ev.getX();
                    this.downY = this.lastY = ev.getY();
                    int childCount = this.tagContainer.getChildCount();
                    this.hitTag = false;

                    // Find the tag under the touch point, if any
                    int i;
                    for (i = 0; i < childCount; ++i) {
                        View view = this.tagContainer.getChildAt(i);
                        if (view instanceof DiaryTagView) {
                            float clickX = ev.getX();
                            float clickY = ev.getY();
                            // Edges count as inside; the first tag in child order that contains
                            // the point wins.
                            this.hitTag = view.getTop() <= clickY && view.getLeft() <= clickX && view.getRight() >= clickX && view.getBottom() >= clickY;
                            if (this.hitTag) {
                                this.dragTag = (DiaryTagView) view;
                                break;
                            }
                        }
                    }
                }

                return this.dragging;
            } else {
                Log.v("DiaryImageView", "Intercept done!");
                this.stopDragging();
                return false;
            }
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * In dragging mode every event is consumed, so after a down event this view keeps getting the
     * gesture.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.draggingMode) {
            return super.onTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case 1:
                    Log.d("DiaryImageView", "diaryImageView ontouchevent action up");
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    // A tap outside any tag reports its position in percent of the view size
                    if (!this.hitTag && Math.abs(this.downX - (float) x) < (float) this.touchSlop && Math.abs(this.downY - (float) y) < (float) this.touchSlop) {
                        int xPercent = x * 100 / this.getWidth();
                        int yPercent = y * 100 / this.getHeight();
                        if (this.anchorClickListener != null) {
                            this.anchorClickListener.onImageClick(xPercent, yPercent);
                        }
                    }

                    this.stopDragging();
                    return true;
                case 2:
                    // Unlike the intercept path, every move while dragging is applied, and the
                    // last position moves along with it.
                    if (this.dragging) {
                        float currentX = ev.getX();
                        float currentY = ev.getY();
                        float offsetX = this.lastX - currentX;
                        float offsetY = this.lastY - currentY;
                        this.lastX = currentX;
                        this.lastY = currentY;
                        this.moveTag(offsetX, offsetY);
                    }
                    return true;
                case 3:
                    this.stopDragging();
                    break;
            }

            return true;
        }
    }

    /**
     * A null argument is ignored. The image is kept because the tag-toggle click in setTagHidable
     * changes its enabled flag.
     */
    public void setData(DiaryImage data) {
        if (data != null) {
            this.image = data;
            Uri uri = Uri.parse(data.photo.path);
            this.draweeView.setImageURI(uri);
        }
    }

    /**
     * Makes imageView visible, so its bitmap can be shown and later read by getImageBitmap.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.imageView.setVisibility(VISIBLE);
        this.imageView.setImageBitmap(bitmap);
    }

    public void setIsDraggingMode(boolean draggingMode) {
        this.draggingMode = draggingMode;
    }

    public void setOnAnchorClickListener(AnchorClickListener listener) {
        this.anchorClickListener = listener;
    }

    /**
     * When hidable, each click on the container flips image.enabled and fades the tags to match,
     * so setData must have run first. Otherwise the container is only made non-clickable.
     */
    public void setTagHidable(boolean hidable) {
        if (hidable) {
            this.tagContainer.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    DiaryImageView.this.image.enabled = !DiaryImageView.this.image.enabled;
                    DiaryImageView.animateTags(DiaryImageView.this, DiaryImageView.this.image.enabled);
                }
            });
        } else {
            this.tagContainer.setClickable(false);
        }

    }

    /**
     * onImageClick receives a tap outside every tag as percentages of this view's size;
     * onAnchorClick receives the anchor of a clicked tag view.
     */
    public interface AnchorClickListener {
        void onImageClick(int xPercent, int yPercent);

        void onAnchorClick(DiaryAnchor anchor);
    }
}
