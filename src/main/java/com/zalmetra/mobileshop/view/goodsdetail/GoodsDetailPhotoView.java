/*
 * Shows the goods header as a horizontally paged gallery, with an optional cover video as page 0
 * followed by one page per photo, plus activity and brand badges that open their actions when
 * tapped. setGoods copies the goods' photos into the shared photos list and asks the adapter to
 * rebuild its pages. PhotoPagerAdapter reads photos, goods and the video and avatar checks to
 * decide what each page shows. Page taps go through one click listener that opens either the video
 * player or the photo viewer, shifting indices by one when a video page exists. The pager sits
 * inside a HorizontalRefreshLayout, and a() forwards to rightPullListener.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.adapter.CellListHelper;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.GoodsPhotoActivity;
import com.zalmetra.mobileshop.activity.VideoPlayActivity;
import com.zalmetra.mobileshop.protocol.net.common.Photo;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.util.ActionUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;

/**
 * 商品详情-头部视频和图片
 */
public class GoodsDetailPhotoView extends GoodsDetailCell implements xiao.free.horizontalrefreshlayout.a_2 {
    private SimpleDraweeView brandIcon;
    private SimpleDraweeView activityIcon;
    private ViewPager photoPager;
    private GoodsDetailPhotoCircleIndicator circleIndicator;
    private HorizontalRefreshLayout refreshLayout;
    /**
     * Optional; a() checks it for null before calling it.
     */
    private OnRightPullListener rightPullListener;
    /**
     * One video page shared by every rebuild of page 0; the adapter creates it lazily and never
     * puts it into the recycled cell pool.
     */
    private GoodsDetailVideoView2 videoView;
    private View.OnClickListener commentClickListener;

    /**
     * Local copy of goods.photos that the adapter indexes; setGoods refills it in place, so the
     * adapter always reads the same list instance.
     */
    private List<Photo> photos = new ArrayList<>();

    private Goods goods;

    /**
     * Last page selected, by the user or by setCurrentItem; it stays -1 until a page is selected,
     * which lets setGoods jump to page 0 only on the first bind.
     */
    private int currentPosition = -1;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Set once the avatar intro animation has played, so later rebuilds of the avatar page skip
     * it.
     */
    private boolean introShown;
    /**
     * Expanded state reported by the avatar view and passed back into bindCover on each rebuild of
     * the avatar page, so a recycled cell keeps the user's choice.
     */
    private boolean avatarExpanded;

    public void setOnRightPullListener(OnRightPullListener rightPullListener) {
        this.rightPullListener = rightPullListener;
    }

    public GoodsDetailPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views exist only after inflation, so every lookup and listener is set up here;
     * setGoods depends on this having run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        activityIcon = (SimpleDraweeView) findViewById(R.id.goods_detail_activity_icon);
        // Each badge is visible only when setGoods found its goods field (actCover or
        // supplierInfo) non-null, and these tap handlers dereference that field.
        activityIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.openUri(getContext(), goods.actCover.action);
            }
        });
        brandIcon = (SimpleDraweeView) findViewById(R.id.goods_detail_brand_icon);
        brandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.openUri(getContext(), goods.supplierInfo.action);
            }
        });

        photoPager = (ViewPager) findViewById(R.id.goods_detail_photo_pager);
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (hasVideo()) {
                    // 离开视频页时停止播放
                    if (position != 0 && videoView != null) {
                        videoView.stopPlay();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new PhotoPagerAdapter();
        pagerAdapter.setClickListener(new CellListHelper.ItemClickListener() {
            @Override
            public void onItemClick(int event, int position) {
                // With a video, page 0 is the video, and the player opens only if getCntPosition
                // returns a non-negative position; otherwise the tap is ignored.
                if (hasVideo() && position == 0) {
                    long pos = videoView.getCntPosition();
                    if (pos >= 0) {
                        VideoPlayActivity.startFromPosition(getContext(), goods.coverVideo, pos);
                    }
                } else {
                    // Pager positions count the video page but photo indices don't: with a video,
                    // tapping page 3 opens photo 2 of goods.photos.
                    int p = hasVideo() ? position - 1 : position;
                    GoodsPhotoActivity.start(getContext(), p, goods.photos);
                }
            }
        });
        photoPager.setAdapter(pagerAdapter);
        circleIndicator = (GoodsDetailPhotoCircleIndicator) findViewById(R.id.goods_detail_photo_circle_indicator);
        // Hidden here; setGoods later wires it to the pager and the goods.
        circleIndicator.setVisibility(View.GONE);
        refreshLayout = (HorizontalRefreshLayout) findViewById(R.id.refresh_layout);
        // Passes this view, as its a_2 implementation, to the layout as the refresh callback.
        refreshLayout.setRefreshCallback(this);
        refreshLayout.setRefreshHeader$46f9ba62(new GoodsDetailRefreshHeader());
        // On a move, parents are asked to stop intercepting the rest of the gesture; returning
        // false still leaves the event to the layout's own handling.
        refreshLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    refreshLayout.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * Calls refreshLayout.a() first, then notifies rightPullListener if one is set.
     */
    @Override
    public final void a() {
        refreshLayout.a();
        if (rightPullListener != null) {
            rightPullListener.onRightPull();
        }
    }

    @Override
    public final void bindGoods(Goods goods) {
        setGoods(goods);
    }

    public void setCommentClickListener(OnClickListener listener) {
        this.commentClickListener = listener;
    }

    /**
     * Requires a non-null goods with a non-null photos list, after inflation has finished, because
     * none of these is checked. Badges are shown or hidden from actCover and supplierInfo, the
     * photo list is refilled, and the indicator is re-bound.
     */
    public void setGoods(Goods goods) {
        this.goods = goods;
        photos.clear();
        if (this.goods.actCover != null) {
            activityIcon.setVisibility(VISIBLE);
            activityIcon.setImageURI(Uri.parse(this.goods.actCover.imageUrl));
        } else {
            activityIcon.setVisibility(GONE);
        }
        if (this.goods.supplierInfo != null) {
            brandIcon.setVisibility(VISIBLE);
            brandIcon.setImageURI(Uri.parse(this.goods.supplierInfo.imageUrl));
        } else {
            brandIcon.setVisibility(GONE);
        }
        photos.addAll(this.goods.photos);
        // Because getItemPosition returns POSITION_NONE, this makes the pager destroy and
        // re-create its pages instead of keeping stale ones.
        pagerAdapter.notifyDataSetChanged();
        circleIndicator.setViewPager(photoPager);
        circleIndicator.setPhotos(this.goods);
        // The pager is moved to page 0, the video, only when a video exists and no page has been
        // selected yet.
        if (hasVideo()) {
            if (currentPosition == -1) {
                photoPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Both checks return false before the first setGoods, which is why getCount is 0 until then.
     */
    private boolean hasVideo() {
        return goods != null && goods.coverVideo != null;
    }

    private boolean hasAvatarInfo() {
        return goods != null && goods.coverPost != null;
    }

    /**
     * Builds pages on demand from photos and goods. Photo cells are pooled in recycledCells and
     * reused, while the video page is always the single videoView.
     */
    final class PhotoPagerAdapter extends PagerAdapter {
        private CellListHelper.ItemClickListener clickListener;

        /**
         * Detached photo cells kept for reuse; recycleCell appends and removeLast takes the most
         * recently freed cell.
         */
        private LinkedList<View> recycledCells = new LinkedList<>();

        public void setClickListener(CellListHelper.ItemClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * Position 0 with a video binds the shared videoView. Any other position reuses or
         * inflates a cell and maps the position to a photo index, subtracting one when a video
         * exists. Example: 3 photos plus a video give positions 0 to 3, and position 1 shows
         * photos.get(0), as the avatar page if coverPost is set.
         */
        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            View view;
            if (isVideoPosition(position)) {
                if (videoView == null) {
                    videoView = new GoodsDetailVideoView2(getContext());
                    // Attached only when videoView is first created; the captured position is 0,
                    // since isVideoPosition requires it.
                    videoView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemClick(0, position);
                            }
                        }
                    });
                }
                videoView.bindVideo(goods.coverVideo);
                view = videoView;
            } else {
                view = obtainCell(collection);
                PageCellHolder viewHolder = (PageCellHolder) view.getTag();
                final int realPosition = hasVideo() ? position - 1 : position;
                // A recycled cell may still show another page's avatar or video views, so both
                // branches set the visibility of each sub-view explicitly.
                if (isAvatarPosition(position)) {
                    final Photo photo = photos.get(realPosition);
                    viewHolder.avatarView.setVisibility(View.VISIBLE);
                    // The avatar page uses the large image (imgBig) and the remembered expanded
                    // state, while plain pages use imgMiddle.
                    viewHolder.avatarView.bindCover(goods.coverPost, avatarExpanded);
                    viewHolder.avatarView.setExpandCollapseListener(new GoodsDetailAvatarView.ExpandListener() {
                        @Override
                        public void onExpandChanged(boolean expand) {
                            photoView().avatarExpanded = expand;
                        }
                    });
                    if (!introShown) {
                        viewHolder.avatarView.animateIn();
                        introShown = true;
                    }
                    viewHolder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    viewHolder.image.setImageURI(Uri.parse(photo.imgBig));
                    viewHolder.videoIcon.setVisibility(View.GONE);
                    viewHolder.videoBg.setVisibility(View.GONE);
                } else {
                    final Photo photo = photos.get(realPosition);
                    viewHolder.avatarView.setVisibility(View.GONE);
                    viewHolder.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    viewHolder.image.setImageURI(Uri.parse(photo.imgMiddle));
                    viewHolder.videoIcon.setVisibility(View.GONE);
                    viewHolder.videoBg.setVisibility(View.GONE);
                }
                // Kept in the holder so the cell's click listener reports the page the cell
                // currently shows, not the page it was created for.
                viewHolder.position = position;
            }
            collection.addView(view);
            return view;
        }

        /**
         * Returning POSITION_NONE for every object forces a full rebuild on each
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            View cellView = (View) view;
            collection.removeView(cellView);
            // The video view stays in videoView and is re-added by the next instantiate, so it
            // must not enter the cell pool.
            if (!(cellView instanceof GoodsDetailVideoView2)) {
                recycleCell(cellView);
            }
        }

        /**
         * Photo count plus one for the video page, e.g. 4 photos and a cover video give 5 pages.
         */
        @Override
        public int getCount() {
            return photos.size() + (goods != null && goods.coverVideo != null ? 1 : 0);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private boolean isVideoPosition(int position) {
            return hasVideo() && position == 0;
        }

        /**
         * The avatar decorates the first photo page, and only when goods.coverPost is set:
         * position 1 when a video comes before it, otherwise position 0.
         */
        private boolean isAvatarPosition(int position) {
            return hasAvatarInfo() && ((hasVideo() && position == 1) || (!hasVideo() && position == 0));
        }

        /**
         * A new cell gets its holder as its tag, plus listeners that read state at tap time
         * (holder position, clickListener, commentClickListener), so they stay correct after the
         * cell is reused.
         */
        private View obtainCell(ViewGroup parentView) {
            View cell;
            if (recycledCells.size() == 0) {
                final PageCellHolder viewHolder = new PageCellHolder();
                LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
                cell = inflater.inflate(R.layout.goods_detail_photo_pager_cell, parentView, false);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            PageCellHolder viewHolder = (PageCellHolder) v.getTag();
                            clickListener.onItemClick(0, viewHolder.position);
                        }
                    }
                });
                viewHolder.videoBg = (SimpleDraweeView) cell.findViewById(R.id.goods_detail_header_video_bg);
                viewHolder.avatarView = (GoodsDetailAvatarView) cell.findViewById(R.id.goods_detail_avatar);
                viewHolder.avatarView.setBgClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentClickListener != null) {
                            commentClickListener.onClick(v);
                        }
                    }
                });
                viewHolder.image = (SimpleDraweeView) cell.findViewById(R.id.draweeView);
                viewHolder.videoIcon = cell.findViewById(R.id.goods_detail_photo_video);

                cell.setTag(viewHolder);
            } else {
                cell = recycledCells.removeLast();
            }
            return cell;
        }

        private void recycleCell(View cell) {
            recycledCells.add(cell);
        }

        final class PageCellHolder {
            // Video bg
            SimpleDraweeView videoBg;

            // Image
            SimpleDraweeView image;

            // Avatar
            GoodsDetailAvatarView avatarView;

            // Common
            View videoIcon;

            int position;
        }

        /**
         * Lets the avatar expand listener write the outer view's avatarExpanded field.
         */
        final GoodsDetailPhotoView photoView() {
            return GoodsDetailPhotoView.this;
        }
    }

    /**
     * 头部区域向右滑动到尽头的监听器
     */
    public interface OnRightPullListener {
        /**
         * Called from a() after the refresh layout's own a() call.
         */
        void onRightPull();
    }
}
