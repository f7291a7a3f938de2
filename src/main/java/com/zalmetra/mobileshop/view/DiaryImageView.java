/*
 * Displays one square diary photo with goods tags laid over it and, in dragging mode, lets the
 * user move a tag with a finger. setData loads the photo, and bindTags places one DiaryTagView per
 * anchor at margins computed from the screen width. Outside dragging mode, goods tags open a goods
 * page or action on tap, and tapping the tag layer can toggle all tags when hiding is enabled. In
 * dragging mode, onInterceptTouchEvent picks the tag under the finger on the down event and takes
 * over the gesture once movement passes half the touch slop. onTouchEvent then moves that tag,
 * clamps it inside this view and writes the new anchor x/y back.
 */
package com.zalmetra.mobileshop.view;

import android.arch.lifecycle.ViewEventListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.view.SquareRelativeLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.GoodsDetailActivity;
import com.zalmetra.mobileshop.protocol.net.community.DiaryAnchor;
import com.zalmetra.mobileshop.protocol.net.community.DiaryImage;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.UiUtil;

import java.util.ArrayList;

/**
 * 显示一张图片
 */

public class DiaryImageView extends SquareRelativeLayout {
    private SimpleDraweeView image;
    private ImageView imageView;
    private RelativeLayout tagContainer;

    /**
     * When this is true, the touch handlers drag tags, and bindTags skips the cart icon and the
     * tap listeners. Set it before setData, because bindTags reads it when it builds the tags.
     */
    private boolean draggingMode = false;
    /**
     * bindTags positions new tags against this width rather than against the measured width of the
     * view.
     */
    private int screenWidth = 0;    //图片的显示宽度（正方形边长下同）
    private ArrayList<DiaryAnchor> anchors = new ArrayList();

    // 与tag的拖动事件相关(下同)
    private DiaryImage diaryImage;  //日志图片对象
    private DiaryTagView draggedTag;
    /**
     * interceptingDrag means the down event landed on a tag. dragging means the movement passed
     * the threshold and the gesture now belongs to this view.
     */
    private boolean interceptingDrag;
    private boolean dragging;
    /**
     * lastX/lastY hold the previous move position, used for per-event deltas. downX/downY keep the
     * down point, used for tap detection.
     */
    private float lastX, lastY;
    private float downX, downY;
    private int touchSlop;

    public DiaryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.diary_image_view, this);

        image = (SimpleDraweeView) findViewById(R.id.draweeView);
        imageView = (ImageView) findViewById(R.id.imageView);
        tagContainer = (RelativeLayout) findViewById(R.id.tag_container);

        init();
    }

    private void init() {
        Context ctx = getContext();
        screenWidth = UiUtil.getScreenWidth(ctx);
        touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
        Log.d("DiaryImageView", "touchslop=" + touchSlop);
    }


    public void setTagHidable(boolean tagHidable) {
        if (tagHidable) {
            tagContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored on the DiaryImage itself, so bindTags hides the tags
                    // again whenever this image is rebound. setData must have run before any
                    // click, because diaryImage is read here.
                    diaryImage.enabled = !diaryImage.enabled;
                    setTagsVisible(diaryImage.enabled);
                }
            });
        } else {
            tagContainer.setClickable(false);
        }
    }

    private void setTagsVisible(boolean visible) {
        int childCount = tagContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Each child is cast to DiaryTagView, which relies on bindTags having filled the
            // container with tags.
            DiaryTagView tag = (DiaryTagView) tagContainer.getChildAt(i);
            if (visible) {
                tag.showTag();
            } else {
                tag.hideTag();
            }
        }
    }


    /**
     * 设置是否是拖拽模式
     *
     * @param isEdit 是否是拖拽模式
     */
    public void setIsDraggingMode(boolean isEdit) {
        this.draggingMode = isEdit;
    }


    /**
     * 设置图片
     *
     * @param bitmap Bitmap
     */
    public void setImageBitmap(Bitmap bitmap) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
    }


    /**
     * 获取bitmap
     *
     * @return Bitmap
     */
    public Bitmap getImageBitmap() {
        // This only works after setImageBitmap, because the drawable is cast to BitmapDrawable.
        BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
        return bd.getBitmap();
    }


    /**
     * 获取Anchor数目
     *
     * @return 数目
     */
    public int getAnchorCount() {
        return anchors.size();
    }

    /**
     * 获取标签列表
     *
     * @return 标签列表
     */
    public ArrayList<DiaryAnchor> getAnchors() {
        return anchors;
    }


    public void setOnAnchorClickListener(ViewEventListener listener) {

    }


    public void setData(DiaryImage diaryImage) {
        // A null argument keeps the previously bound image. bindTags still runs and needs a
        // diaryImage from an earlier call.
        if (diaryImage != null) {
            this.diaryImage = diaryImage;
            image.setImageURI(Uri.parse(this.diaryImage.photo.url));
        }
        bindTags();
    }


    private void bindTags() {
        // Old tags are cleared first, so a reused view does not keep the tags of its previous
        // image.
        tagContainer.removeAllViews();

        if (diaryImage.anchors == null) {
            return;
        }
        for (DiaryAnchor anchor : diaryImage.anchors) {
            DiaryTagView tagView = new DiaryTagView(getContext());

            if (!draggingMode) {
                tagView.setShowCart(true);
            }
            // The anchor is stored as the view tag so that the click handler and moveTag can
            // recover it and update it.
            tagView.setTag(anchor);
            tagView.setData(anchor);
            // 添加到合适位置
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // DiaryTagView computes the margins from its anchor and screenWidth.
            lp.leftMargin = tagView.calcLeftMargin(screenWidth);
            lp.topMargin = tagView.calcTopMargin(screenWidth);
            tagContainer.addView(tagView, lp);

            // 如果不是编辑状态
            if (!draggingMode && anetwork.channel.h.CommonUtils.a(anchor.goods)) {
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiaryAnchor tag = (DiaryAnchor) v.getTag();

                        // When the goods has no action, the goods detail page is opened by goods
                        // id and house id; otherwise the action URI is opened.
                        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) tag.goods.action)) {
                            GoodsDetailActivity.start(getContext(), tag.goods.goodsId, tag.goods.houseId);
                        } else {
                            ActionUtil.openUri(getContext(), tag.goods.action);
                        }
                    }
                });
            }

            // Tags are still added while the enabled flag is off, only hidden, so they stay in the
            // container for later toggling.
            if (!diaryImage.enabled) {
                tagView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }



    // ================================================================================================= Tag的拖拽事件处理

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Outside dragging mode, the normal touch dispatch applies.
        if (!draggingMode)
            return super.onInterceptTouchEvent(ev);

        int action = ev.getAction();

        // An up or cancel event ends any drag and leaves the event to the children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            Log.v("DiaryImageView", "Intercept done!");
            endDrag();
            return false;
        }

        // For a non-down event: once a drag has started, keep intercepting. If the down event
        // missed every tag, never intercept.
        if (action != MotionEvent.ACTION_DOWN) {
            if (dragging) {
                Log.v("DiaryImageView", "Intercept returning true!");
                return true;
            }
            if (!interceptingDrag) {
                Log.v("DiaryImageView", "Intercept returning false!");
                return false;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                float dx = lastX - x;
                float dy = lastY - y;
                // The threshold is half the system touch slop. For example, with a slop of 16px a
                // drag starts after more than 8px on either axis. dx is the previous position
                // minus the current one, so moving right gives a negative dx.
                if (Math.max(Math.abs(dx), Math.abs(dy)) > touchSlop * 0.5) {
                    Log.v("DiaryImageView", "Starting drag!");
                    dragging = true;
                    lastX = x;
                    lastY = y;
                    // The first move that passes the threshold already shifts the tag by the full
                    // distance moved since the down event.
                    moveTag(dx, dy);
                }
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                lastX = downX = ev.getX();
                lastY = downY = ev.getY();
                int childCount = tagContainer.getChildCount();
                interceptingDrag = false;
                // The first tag in child order whose bounds contain the point is chosen.
                for (int i = 0; i < childCount; ++i) {
                    View child = tagContainer.getChildAt(i);
                    if ((child instanceof DiaryTagView)) {
                        interceptingDrag = isPointInView(ev.getX(), ev.getY(), child);

                        if (interceptingDrag) {
                            draggedTag = (DiaryTagView) child;
                            break;
                        }
                    }
                }
            }
        }
        // A down event is never intercepted; this returns true only once a drag has started.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!draggingMode)
            return super.onTouchEvent(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            case MotionEvent.ACTION_UP:
                Log.d("DiaryImageView", "diaryImageView ontouchevent action up");

                int eventX = (int) ev.getX();
                int eventY = (int) ev.getY();

                if ((!interceptingDrag) && (isTapWithinSlop(eventX, eventY))) {
                    int width = getWidth();
                    int height = getHeight();
                }

                endDrag();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    float x = ev.getX();
                    float y = ev.getY();
                    float dx = lastX - x;
                    float dy = lastY - y;
                    lastX = x;
                    lastY = y;
                    moveTag(dx, dy);
                }
            }
            break;
        }

        // Every event is consumed in dragging mode, so later moves keep arriving here.
        return true;
    }

    /**
     * State is reset only if a drag actually started. A down on a tag with no movement leaves
     * interceptingDrag and draggedTag set until the next down event overwrites them.
     */
    private boolean endDrag() {
        if (dragging) {
            interceptingDrag = false;
            dragging = false;
            draggedTag = null;
            return true;
        }
        return false;
    }


    private boolean isTapWithinSlop(int x, int y) {
        // The check is strictly less than the full slop on both axes. For example, with a slop of
        // 16, a 15px shift counts as a tap but 16px does not.
        return ((Math.abs(downX - x) < touchSlop) && (Math.abs(downY - y) < touchSlop));
    }

    private void moveTag(float dx, float dy) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) draggedTag.getLayoutParams();

        // Subtracting dx moves the tag with the finger, because dx is the previous position minus
        // the current one.
        lp.leftMargin = (int) (((RelativeLayout.LayoutParams) lp).leftMargin - dx);
        lp.topMargin = (int) (lp.topMargin - dy);

        // Clamping happens in two steps: first to 0, then to the right and bottom edges. As a
        // result, a tag wider than this view ends up with a negative margin.
        if (lp.leftMargin <= 0) {
            lp.leftMargin = 0;
        }

        if (lp.topMargin <= 0) {
            lp.topMargin = 0;
        }

        if (lp.leftMargin + draggedTag.getWidth() >= getWidth()) {
            lp.leftMargin = getWidth() - draggedTag.getWidth();
        }

        if (lp.topMargin + draggedTag.getHeight() >= getHeight()) {
            lp.topMargin = getHeight() - draggedTag.getHeight();
        }

        draggedTag.setLayoutParams(lp);

        // 计算坐标
        DiaryAnchor mark = (DiaryAnchor) draggedTag.getTag();
        // The anchor object from diaryImage.anchors is updated in place from the clamped margins.
        mark.x = draggedTag.calcAnchorX(getWidth(), lp.leftMargin);
        mark.y = draggedTag.calcAnchorY(getHeight(), lp.topMargin);
    }

    private static boolean isPointInView(float x, float y, View view) {
        // The edges are inclusive, so a point exactly on a tag's border counts as inside it.
        return view.getTop() <= y && view.getLeft() <= x && view.getRight() >= x && view.getBottom() >= y;
    }
}
