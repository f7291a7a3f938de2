/*
 * Shows a goods item's cover video and photos in a swipeable pager and a group-buy tip over it.
 * bindGoods copies the goods' photos into a list shared with the inner pager adapter, rebuilds the
 * pages and picks a buy status that decides whether the tip is shown. The adapter maps pager
 * positions to content, placing the video at index 0 when there is one. Taps on pages go through
 * the adapter's item listener back to onPagerSelected. Simply mode turns off the video page, the
 * avatar banner, the tip and page taps. Pull callbacks from the refresh layout are passed on to
 * RightPullListener.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.click.SchemeRouter
import app.grid.ClickableAdapter
import app.util3.DisplayOptionPrefs
import app.util3.ViewUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.protocol.Photo
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsPhotoActivity
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.video.VideoPlayActivity
import com.zalmetra.mobileshop.databinding.GoodsDetailPhotoBinding
import goods.GoodsBuyStatus
import id.RefreshCallback
import java.util.LinkedList
import text.StringUtils

class GoodsDetailPhotoView : GoodsDetailCell, RefreshCallback {
    /**
     * 点击轮播项：打开视频播放或大图浏览
     */
    private fun onPagerSelected(view: View?, eventType: Int, index: Int) {
        // In simply mode, page taps do nothing.
        if (simplyMode) {
            return
        }
        if (hasVideo() && index == 0) {
            // The playback position is read from the live video page so playback resumes where the
            // inline player stopped. If no video page has been built yet, it starts at 0. A
            // negative position aborts the launch.
            val position = if (videoView == null) 0L else videoView!!.cntPosition
            if (position < 0) {
                return
            }
            VideoPlayActivity.launch(context, goods!!.coverVideo, 0, position)
        } else {
            // Pager positions are shifted by one when the video takes slot 0. For example, pager
            // index 3 with a video opens photo 2.
            val photoIndex = if (hasVideo()) index - 1 else index
            GoodsPhotoActivity.start(context, photoIndex, goods!!.photos)
        }
    }

    private fun setGoods(goods: Goods) {
        this.goods = goods
        // The photos list is cleared and refilled rather than replaced, because the adapter reads
        // this same list in getCount and instantiateItem.
        photos.clear()
        photos.addAll(this.goods!!.photos)
        // getItemPosition returns POSITION_NONE, so this notify makes the pager rebuild every page
        // from the new goods.
        adapter?.notifyDataSetChanged()
        binding.photoIndicator.setupWithViewPager(binding.photoPager)
        // The indicator is hidden when there is fewer than two pages. Video plus one photo counts
        // as two.
        if (adapter?.count!! < 2) {
            binding.photoIndicator.visibility = View.GONE
        } else {
            binding.photoIndicator.visibility = View.VISIBLE
        }
        initAnalysis(adapter!!.count)
        if (this.goods != null && this.goods!!.tuanInfo != null && !StringUtils.isEmpty(this.goods!!.tuanInfo!!.action)) {
            val tuanInfo = this.goods!!.tuanInfo!!
            // The first matching condition wins. For example, goods on sale with residueCount 3,
            // no regularInfo and a non-null preSaleInfo give PRE_SALE_DOWN_PAYMENT, even if
            // isPurchaseOnly is true.
            val buyStatus = when {
                !this.goods!!.isOnsell -> GoodsBuyStatus.DOES_NOT_SALE
                this.goods!!.residueCount == 0 -> GoodsBuyStatus.NO_STOCK
                this.goods!!.regularInfo != null -> {
                    GoodsBuyStatus.REGULAR_BUY
                }
                this.goods!!.preSaleInfo != null -> {
                    GoodsBuyStatus.PRE_SALE_DOWN_PAYMENT
                }
                this.goods!!.vipBuyInfo != null -> {
                    GoodsBuyStatus.BUY_VIP_CARD
                }
                this.goods!!.settlementType == 2 -> {
                    GoodsBuyStatus.ADD_TO_CART_WITH_BUY_NOW_BTN
                }
                this.goods!!.isPurchaseOnly -> {
                    GoodsBuyStatus.BUY_NOW
                }
                this.goods!!.isPreSale -> {
                    GoodsBuyStatus.FIRST_BUY
                }
                else -> {
                    GoodsBuyStatus.ADD_TO_CART
                }
            }
            // The tip is shown for every status except BUY_NOW, and never in simply mode. The
            // early return below skips the final hide.
            if (buyStatus != GoodsBuyStatus.BUY_NOW && !simplyMode) {
                binding.tuanLayout.visibility = View.VISIBLE
                val params = binding.tuanLayout.layoutParams as ViewGroup.MarginLayoutParams
                // The tip is lifted by a fixed share of the screen height. For example, a 1920px
                // screen gives 1920 / 2.7 = 711.1, so 711px.
                params.bottomMargin = (ViewUtils.getScreenHeight(context) / 2.7f).toInt()
                binding.tuanLayout.layoutParams = params

                binding.tuanPrice.text = tuanInfo.price
                binding.tuanPersonCount.text = tuanInfo.desc
                // The action link is stored in the tag and read back as a String when the tip is
                // clicked.
                binding.tuanLayout.tag = tuanInfo.action
                binding.tuanLayout.setOnClickListener(PhotoClickHandler(this, 0))

                binding.tuanRight.tag = tuanInfo.action
                binding.tuanRight.setOnClickListener { v -> onTuanTipClick(goods, v) }
                // Five seconds after binding, the tip folds to its short form by sliding out of
                // view.
                postDelayed({ showTuanTip(goods) }, 5000)
                binding.tuanStart.text = tuanInfo.name
                return
            }
        }
        binding.tuanLayout.visibility = View.GONE
    }

    /**
     * 拼团tip收起
     */
    open fun showTuanTip(goods: Goods) {
        val tip = binding.tuanLayout
        val width = binding.tuanLeft.width
        // Shifts the tip left by the left part's width plus the pixels returned for 18dp. For
        // example, width 200 and 54 extra pixels give -254. A non-zero translationX is what
        // onTuanTipClick treats as folded. The width is read at call time, so it is 0 if the
        // layout has not been measured yet.
        tip.translationX = -(width + ViewUtils.dpToPxOrZero(context, 18)).toFloat()
        val tuanInfo = goods.tuanInfo
        val start = binding.tuanStart
        start.text = tuanInfo!!.foldName
    }

    /**
     * 拼团tip点击
     */
    open fun onTuanTipClick(goods: Goods, v: View) {
        // The first click on a folded tip only unfolds it and restores the full name. Only a click
        // on an unfolded tip opens the link.
        if (binding.tuanLayout.translationX != 0f) {
            binding.tuanLayout.translationX = 0f
            val tuanInfo = goods.tuanInfo
            val start = binding.tuanStart
            start.text = tuanInfo!!.name
        } else {
            SchemeRouter.openLink(context, v.tag as String)
        }
    }

    private var commentClickListener: OnClickListener? = null
    private var rightPullListener: RightPullListener? = null
    /**
     * Null until the first bindGoods. The adapter's getCount returns only the photo count while
     * this is null.
     */
    internal var goods: Goods? = null
    private val photos: MutableList<Photo> = ArrayList()
    /**
     * Never reset when goods are rebound, so the avatar animation plays at most once per view
     * instance.
     */
    private var avatarAnimationStarted = false
    /**
     * Assigned whenever the video page is instantiated. It is read for the current playback
     * position when a page is tapped.
     */
    internal var videoView: VideoPlayerView? = null
    private var adapter: GoodsDetailPhotoAdapter? = null
    private var simplyMode = false

    /**
     * Depends on simplyMode, so switching modes changes getCount and the photo index shift.
     */
    fun hasVideo(): Boolean {
        return goods != null && goods!!.coverVideo != null && !simplyMode
    }


    private lateinit var binding: GoodsDetailPhotoBinding

    interface RightPullListener {
        open fun onRightPull()
    }

    /**
     * A null context throws at the !!.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    public override fun bindGoods(goods: Goods) {
        setGoods(goods)
    }

    override fun onShown() {
        // Reports the page currently visible in the pager.
        recordExposure(binding.photoPager.currentItem)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = GoodsDetailPhotoBinding.bind(this)
        // Two page-change listeners are attached to the same pager. Both are called on every page
        // event.
        binding.photoPager.addOnPageChangeListener(PageChangeListener(this))
        binding.refreshLayout.setRefreshCallback(this)
        // Returns false so the refresh layout still handles the touch itself. It only stops
        // ancestors from stealing the move gesture.
        binding.refreshLayout.setOnTouchListener { _, event ->
            // 横向拖动时阻止父布局拦截触摸事件
            if (event.action == MotionEvent.ACTION_MOVE) {
                binding.refreshLayout.requestDisallowInterceptTouchEvent(true)
            }
            false
        }
        binding.photoPager.addOnPageChangeListener(PageSelectListener(this))
        // The adapter is created here, after binding, because onMeasure and setGoods dereference
        // it with !!.
        adapter = GoodsDetailPhotoAdapter()
        adapter!!.setItemClickListener(object : ClickableAdapter.OnItemActionListener {
            override fun onItemAction(view: View, eventType: Int, index: Int) {
                onPagerSelected(view, eventType, index)
            }
        })
        binding.photoPager.adapter = adapter
    }

    /**
     * The height spec is always EXACTLY the given width, so the view is square. For example, a
     * width of 1080 measures as 1080x1080.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (adapter!!.count > 1) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.EXACTLY
                )
            )
        } else {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.EXACTLY
                )
            )
        }
    }

    fun setCommentClickListener(commentClickListener: View.OnClickListener?) {
        this.commentClickListener = commentClickListener
    }

    /**
     * 设置触底滑动监听
     */
    fun setOnRightPullListener(rightPullListener: RightPullListener?) {
        this.rightPullListener = rightPullListener
    }

    override fun onRefreshCancel() {}

    override fun onRefresh() {
        // The refresh indicator is closed immediately. The pull only serves as a gesture that is
        // forwarded to the listener.
        binding.refreshLayout.finishRefresh()
        rightPullListener?.onRightPull()
    }

    /**
     * Uses binding, so this must be called after onFinishInflate. The header is added only when
     * simply mode is off.
     */
    fun setSimplyMode(simplyMode: Boolean) {
        this.simplyMode = simplyMode
        if (!simplyMode) {
            binding.refreshLayout.addHeaderView(RightPullHeader(), 1)
        }
    }

    inner class GoodsDetailPhotoAdapter : PagerAdapter() {
        /**
         * Pool of photo page views released by destroyItem and reused by instantiateItem. Video
         * pages are never pooled.
         */
        private val recycledViews: LinkedList<View> = LinkedList()
        private var itemClickListener: ClickableAdapter.OnItemActionListener? = null
        open fun onItemClick(view: View) {
            if (itemClickListener != null) {
                // The position comes from the tag's holder, which is updated on every bind, so a
                // reused view reports its current page.
                itemClickListener!!.onItemAction(view, 0, (view.tag as ViewHolder).position)
            }
        }

        private fun onCellClick(position: Int, view: View) {
            if (itemClickListener != null) {
                itemClickListener!!.onItemAction(view, 0, position)

            }
        }

        /**
         * True when the goods have a cover and simply mode is off. It marks the first photo page
         * as the avatar banner.
         */
        private val hasTopBanner: Boolean
            private get() = goods != null && goods!!.cover != null && !simplyMode

        private fun isVideoPosition(position: Int): Boolean {
            return hasVideo() && position == 0 && !simplyMode
        }

        open fun setItemClickListener(itemClickListener: ClickableAdapter.OnItemActionListener?) {
            this.itemClickListener = itemClickListener
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as View
            container.removeView(view)
            (view.tag as? BaseViewHolder)?.tipAnimators?.forEach { it.cancel() }
            if (view !is VideoPlayerView) {
                recycledViews.add(view)
            }
        }

        override fun getCount(): Int {
            // Photo count plus one slot for the video. For example, 5 photos with a video give 6
            // pages.
            return photos.size + if (goods == null) 0 else if (hasVideo()) 1 else 0
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View
            val holder: BaseViewHolder
            if (isVideoPosition(position)) {
                videoView = VideoPlayerView(context)
                // The video page reports its fixed creation position through onCellClick, instead
                // of reading a holder position.
                videoView!!.setOnClickListener { v -> onCellClick(position, v) }
                view = videoView as VideoPlayerView
                view.setTag(
                    BaseViewHolder(
                        view.findViewById(R.id.goods_detail_brand_icon),
                        view.findViewById(R.id.special_icon_top),
                        view.findViewById(R.id.goods_detail_special_icon),
                        view.findViewById(R.id.view_overlay)
                    )
                )
            } else {
                // Reuses a pooled cell when one is available. A new ViewHolder is still built and
                // set as the tag, so the cached lookups match this view.
                view = recycledViews.poll() ?: LayoutInflater.from(context)
                    .inflate(R.layout.goods_detail_photo_pager_cell, container, false)
                val cellHolder = ViewHolder(
                    view.findViewById(R.id.draweeView),
                    view.findViewById(R.id.goods_detail_header_video_bg),
                    view.findViewById(R.id.goods_detail_photo_video),
                    position,
                    view.findViewById(R.id.goods_detail_avatar),
                    view.findViewById(R.id.goods_detail_brand_icon),
                    view.findViewById(R.id.special_icon_top),
                    view.findViewById(R.id.goods_detail_special_icon),
                    view.findViewById(R.id.view_overlay)
                )
                view.setOnClickListener { v -> onItemClick(v) }
                // Listener targets in these handlers are set again on every bind, including reused
                // views.
                cellHolder.avatarView.setBgClickListener(PhotoClickHandler(this@GoodsDetailPhotoView, 1))
                view.tag = cellHolder
            }
            holder = view.tag as BaseViewHolder
            holder.specialIconTip.setOnClickListener(
                PhotoClickHandler(
                    this@GoodsDetailPhotoView,
                    2
                )
            )
            holder.specialIconView.setOnClickListener(ClickHandler(this@GoodsDetailPhotoView, holder))
            holder.brandIconView.setOnClickListener(PhotoClickHandler(this@GoodsDetailPhotoView, 3))
            if (isVideoPosition(position)) {
                val goods = goods
                val video = goods?.coverVideo
                if (video != null) {
                    videoView?.setVideo(video)
                }
            } else {
                val holder2 = view.tag as ViewHolder
                // Shifts past the video slot to index photos. For example, position 2 with a video
                // reads photos[1].
                val pos = if (hasVideo()) position - 1 else position
                // The first photo page (position 1 with a video, 0 without) becomes the avatar
                // banner with CENTER_CROP. Every other photo page uses FIT_CENTER with no avatar.
                if (hasTopBanner
                    && (hasVideo() && position == 1 || !hasVideo() && position == 0)
                    && !simplyMode
                ) {
                    val p = photos[pos]
                    holder2.avatarView.visibility = View.VISIBLE
                    holder2.avatarView.bind(goods!!.cover, holder2.avatarView.avatarSize)
                    if (!avatarAnimationStarted) {
                        holder2.avatarView.startAnimation()
                        avatarAnimationStarted = true
                    }
                    holder2.draweeView.hierarchy
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    holder2.draweeView.setImageURI(p.imgBig)
                    holder2.videoView.visibility = View.GONE
                    holder2.videoBgView.visibility = View.GONE
                } else {
                    val p = photos[pos]
                    holder2.avatarView.visibility = View.GONE
                    holder2.draweeView.hierarchy
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    holder2.draweeView.setImageURI(p.imgBig)
                    holder2.videoView.visibility = View.GONE
                    holder2.videoBgView.visibility = View.GONE
                }
                holder2.position = position
            }
            val holder3 = view.tag as BaseViewHolder
            // The bubble is shown only while this stored flag is still false.
            val tipShown = DisplayOptionPrefs.getBoolean2("goods_detail_special_info", false)
            if (!StringUtils.isEmpty(goods?.tipsAction?.icon)) {
                // Both sides of the condition require position 0, so the bubble can appear only on
                // the first page, video or photo.
                if (!tipShown && ((hasTopBanner && position == 0) || (!hasTopBanner && position == 0))) {
                    holder3.specialIconTip.visibility = View.VISIBLE
                } else {
                    holder3.specialIconTip.visibility = View.GONE
                }
                holder3.specialIconView.visibility = View.VISIBLE
                holder3.specialIconView.setImageURI(goods?.tipsAction?.icon)
                // 提示气泡来回晃动
                val tipView = holder3.specialIconTip
                val animators = ArrayList<Animator>()
                val translationXAnim = ObjectAnimator.ofFloat(tipView, "translationX", -6f, 6f, -6f)
                translationXAnim.duration = 1500
                // -1 is ValueAnimator.INFINITE, so these swing until cancelled. A 6px horizontal
                // swing every 1.5s is combined with a 3px vertical swing every 1s.
                translationXAnim.repeatCount = -1
                translationXAnim.start()
                animators.add(translationXAnim)
                val translationYAnim = ObjectAnimator.ofFloat(tipView, "translationY", -3f, 3f, -3f)
                translationYAnim.duration = 1000
                translationYAnim.repeatCount = -1
                translationYAnim.start()
                animators.add(translationYAnim)
                // The set plays the same two animators together after a 1.5s delay.
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(animators)
                animatorSet.startDelay = 1500
                animatorSet.start()
                // Stored on the holder so destroyItem can cancel all three animators when the page
                // leaves.
                holder3.tipAnimators = listOf(translationXAnim, translationYAnim, animatorSet)
            } else if (goods?.actCoverImage != null) {
                holder3.specialIconTip.visibility = View.GONE
                holder3.specialIconView.visibility = View.GONE
            } else {
                holder3.specialIconTip.visibility = View.GONE
                holder3.specialIconView.visibility = View.GONE
            }
            // Dereferences goods with !!, so pages are only expected to be built after bindGoods.
            if (goods!!.supplierImage != null) {
                holder3.brandIconView.visibility = View.VISIBLE
                holder3.brandIconView
                    .setImageURI(if (goods == null) null else goods?.supplierImage?.img)
            } else {
                holder3.brandIconView.visibility = View.GONE
            }
            // Every page is added to the container and returned as its own key, which matches
            // isViewFromObject's identity check.
            container.addView(view)
            return view
        }

        /**
         * Holder for photo pages. Its position is reassigned on each bind and read by onItemClick.
         */
        inner class ViewHolder(
            val draweeView: SimpleDraweeView, val videoBgView: SimpleDraweeView,
            val videoView: View, var position: Int, val avatarView: GoodsDetailAvatarView,
            brandIconView: SimpleDraweeView, specialIconTip: View,
            specialIconView: SimpleDraweeView, shadowOverlay: View
        ) : BaseViewHolder(brandIconView, specialIconTip, specialIconView, shadowOverlay)

        /**
         * Holder shared by photo and video pages, covering the views every page binds: brand icon,
         * special icon and its tip bubble.
         */
        open inner class BaseViewHolder(val brandIconView: SimpleDraweeView, val specialIconTip: View,
                                        val specialIconView: SimpleDraweeView, private val shadowOverlay: View) {
            /**
             * Null until a special icon is bound. It then holds the running animators for
             * cancellation.
             */
            var tipAnimators: List<Animator>? = null
        }

    }

    companion object {
        const val ZERO = 0
    }
}
