/*
 * Shows a goods item's media as a pager of overlapping cards. If the goods has a cover video, that
 * card sits at page 0 and one card per photo follows it; if the goods has a cover, the first photo
 * card also carries an avatar overlay. setData copies the goods and its photos into this view's
 * shared state and refreshes the inner adapter, which builds and binds every card from that state
 * through hasVideo, isVideoPage and isAvatarPage. Card taps go through PhotoCardClickListener to
 * onPageClick, which opens the player or the photo viewer, and selecting any page other than 0
 * pauses the video.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.util3.DisplayOptionPrefs
import app.util3.ViewUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.protocol.Photo
import com.zalmetra.component.ui.view.CardOverlayViewPager
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsPhotoActivity
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.video.VideoPlayActivity
import text.StringUtils

class GoodsDetailPhotoCardPagerView(context: Context, attrs: AttributeSet?) : CardOverlayViewPager(context, attrs) {

    var commentClickListener: View.OnClickListener? = null

    /**
     * Created in init and installed as the pager's adapter; onMeasure reads its realCount to
     * choose the height.
     */
    private val adapter : CardPagerAdapter
    /**
     * This view's own copy of the goods photos, refilled by setData; the adapter indexes into it
     * and onPageClick hands it to the photo viewer.
     */
    private val photos = ArrayList<Photo>()



    private var goods: Goods? = null
    /**
     * Stays -1 until a page is first selected, so setData can tell a first load from a later
     * refresh.
     */
    private var currentPosition = -1

    /**
     * Becomes true after the avatar's onFirstShow runs once, so rebinding the avatar card does not
     * repeat it.
     */
    private var avatarShown = false

    /**
     * Holds the most recently created video card; createItemView sets it, and page selection and
     * clicks read it.
     */
    private var videoView: VideoPlayerView? = null

    init {
        firstItemRightMargin = ViewUtils.dpToPxOrZero(context, 10)
        setItemViewBottomMargin(ViewUtils.dpToPxOrZero(context, 0))
        firstItemLeftMargin  = ViewUtils.dpToPxOrZero(context, 0)
        setFakeInfiniteLoop(false)
        adapter = CardPagerAdapter()
        this.setAdapter(adapter)

        this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Recorded so that a later setData does not jump the pager back to page 0.
                currentPosition = position

                // leaving the video card pauses playback
                if (hasVideo()) {
                    if (position != 0) {
                        // If no video card has been created yet, videoView is null and nothing is
                        // paused.
                        videoView?.pause()
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

    }

    private fun hasAvatar(): Boolean {
        return goods?.cover != null
    }

    private fun hasVideo(): Boolean {
        return goods?.coverVideo != null
    }

    /**
     * With a video the avatar is page 1, just after the video card; without one it is page 0.
     * Example: cover and video present, page 1 gives true and page 0 gives false.
     */
    private fun isAvatarPage(page: Int): Boolean {
        if (!hasAvatar()) return false
        if (hasVideo() && page == 1) return true
        if (!hasVideo() && page == 0) return true
        return false
    }


    private fun isVideoPage(page: Int): Boolean {
        return hasVideo() && page == 0
    }

    private fun onPageClick(page: Int) {

        // The video card is clickable only once the player reports a position; a missing videoView
        // yields -1, which returns early.
        if (hasVideo() && page == 0) {
            val position = videoView?.getCntPosition() ?: -1L
            if (position < 0) { return }
            goods?.run {
                // Opens the player at the current playback position of the card.
                VideoPlayActivity.launch(context,coverVideo, 0, position)
            }
        } else {
            // Maps the pager page to a photo index. Example: with a video, page 3 opens photo 2;
            // without one, page 3 opens photo 3.
            val pos = if (!hasVideo()) page else page -1
            GoodsPhotoActivity.launch(context, pos, photos)
        }


    }

    /**
     * Sets the overlay mask on each card by its offset. Cards at or left of the current position
     * get no shade, cards within cardCountInScreen get the helper's value scaled by 0.06, and
     * farther cards get a fixed 0.5.
     */
    override fun onTransformPage(page: View, position: Float) {
        val content = page.findViewById<View>(R.id.view_overlay)
        if (position <= 0) {
            content.alpha = 0F
        } else if (position < cardCountInScreen) {
            content.visibility = View.VISIBLE
            val alpha = if (position <= 0) 0F else androidx.appcompat.graphics.drawable.FloatArithmetic.scaleDifferenceAndAdd(position, 1F, 1F, 1F)
            content.alpha = alpha * 0.06F
        } else {
            content.visibility = View.VISIBLE
            content.alpha = 0.5F
        }
    }

    /**
     * Forces an exact height taken from the width minus the side margins, so the card height
     * follows the screen width. Example: 330px wide with a 30px right margin gives a 300px height
     * when there are several cards, and 330px when there is only one card, because the left margin
     * is 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (adapter.realCount > 1) {
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - firstItemRightMargin - firstItemLeftMargin, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - firstItemLeftMargin * 2, MeasureSpec.EXACTLY))
        }
    }

    inner class CardPagerAdapter : CardAdapter(){
        /**
         * Example: a video and 3 photos give 4 cards; no video and 3 photos give 3.
         */
        override fun getRealCount(): Int {
            val videoCount = if (hasVideo()) 1 else 0
            return photos.size + videoCount
        }

        override fun getCacheKey(pos: Int): Int {
            // Returns one key for the video card and another for photo cards, so the adapter can
            // tell the two kinds of view apart.
            return if (isVideoPage(pos)) 10
            else 11
        }

        override fun createItemView(container: ViewGroup, pos: Int): View {
            val itemView: View

            if (isVideoPage(pos)) {
                // Each new video card replaces the field, so pause and click act on the latest
                // one.
                videoView = VideoPlayerView(context)
                videoView?.setOnClickListener(PhotoCardClickListener(this@GoodsDetailPhotoCardPagerView, PhotoCardClickListener.VIDEO))
                itemView = videoView!!
                val supplierImageView = itemView.findViewById<SimpleDraweeView>(R.id.goods_detail_brand_icon)
                val specialView = itemView.findViewById<View>(R.id.special_icon_top)
                val specialIconView = itemView.findViewById<SimpleDraweeView>(R.id.goods_detail_special_icon)
                val mask = itemView.findViewById<View>(R.id.view_overlay)
                // The video card gets only the base holder, which is enough for the shared icon
                // and mask handling in bindItemView.
                itemView.tag = BaseViewHolder2(supplierImageView, specialView, specialIconView, mask)
            } else {
                val view = LayoutInflater.from(context).inflate(R.layout.goods_detail_photo_pager_cell, container, false)
                // Sets the cell background to 80 of 255 opacity.
                view.background?.alpha = 80
                val draweeView = view.findViewById<SimpleDraweeView>(R.id.draweeView)
                val videoBgView = view.findViewById<SimpleDraweeView>(R.id.goods_detail_header_video_bg)
                val videoView = view.findViewById<View>(R.id.goods_detail_photo_video)
                val avatarView :GoodsDetailAvatarView = view.findViewById(R.id.goods_detail_avatar)
                val supplierImageView = view.findViewById<SimpleDraweeView>(R.id.goods_detail_brand_icon)
                val specialView = view.findViewById<View>(R.id.special_icon_top)
                val specialIconView = view.findViewById<SimpleDraweeView>(R.id.goods_detail_special_icon)
                val mask = view.findViewById<View>(R.id.view_overlay)
                val holder = PhotoViewHolder(draweeView, videoBgView, videoView, pos ,avatarView, supplierImageView, specialView, specialIconView, mask)
                itemView = view
                itemView.setOnClickListener(PhotoCardClickListener(this@GoodsDetailPhotoCardPagerView, PhotoCardClickListener.PHOTO))
                holder.avatarView.setBgClickListener(PhotoCardClickListener(this@GoodsDetailPhotoCardPagerView, PhotoCardClickListener.PHOTO_BG))
                itemView.tag = holder
            }

            // Both branches tag a BaseViewHolder2, so this cast holds for every card.
            val tag = itemView.tag as BaseViewHolder2
            tag.specialIconTip.setOnClickListener(PhotoCardClickListener(this@GoodsDetailPhotoCardPagerView, PhotoCardClickListener.SPECIAL_TIP))
            // The special icon's own handler hides its tip instead of going through the pager
            // click path.
            tag.specialIconView.setOnClickListener(ClickHandler(tag))
            tag.brandIconView.setOnClickListener(PhotoCardClickListener(this@GoodsDetailPhotoCardPagerView, PhotoCardClickListener.BRAND_ICON))

            return itemView
        }

        override fun bindItemView(itemView: View, pos: Int) {

            if (isVideoPage(pos)) {
                goods?.coverVideo?.let { videoView?.setVideo(it) }
            } else {
                // Non-video pages come from the inflate branch, which tags a PhotoViewHolder, so
                // this cast holds there.
                val holder = itemView.tag as PhotoViewHolder
                // the video card takes the first slot, so photo indices shift by one
                val realPos = if (hasVideo()) pos - 1 else pos
                // The avatar card crops the photo to fill the card, while plain photo cards fit
                // the whole image inside it.
                if (isAvatarPage(pos)) {
                    val photo = photos[realPos]
                    holder.avatarView.visibility = View.VISIBLE
                    // goods is non-null here because isAvatarPage returns true only when
                    // goods.cover exists.
                    holder.avatarView.bindData(goods!!.cover, holder.avatarView.currentState())
                    if (!avatarShown) {
                        holder.avatarView.onFirstShow()
                        avatarShown = true
                    }
                    holder.draweeView.hierarchy.actualImageScaleType  = ScalingUtils.ScaleType.CENTER_CROP
                    holder.draweeView.setImageURI(photo.imgBig)
                    holder.videoView.visibility = View.GONE
                    holder.videoBgView.visibility = View.GONE
                } else {
                    val photo = photos[realPos]
                    holder.avatarView.visibility = View.GONE
                    holder.draweeView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                    holder.draweeView.setImageURI(photo.imgBig)
                    holder.videoView.visibility = View.GONE
                    holder.videoBgView.visibility = View.GONE
                }

                // Overwrites the page index stored at creation with the page this view is now
                // bound to.
                holder.videoPosition = pos
            }

            val baseHolder = itemView.tag as BaseViewHolder2
            // Both tip animations repeat forever, so the old set and its children are cancelled
            // before rebinding; otherwise repeated binds would stack animators on the same tip
            // view.
            baseHolder.tipAnimator?.let { old ->
                old.cancel()
                old.childAnimations.forEach { it.cancel() }
            }
            baseHolder.tipAnimator = null
            // The tip is suppressed when this display preference is on; it defaults to off.
            val showSpecialInfo = DisplayOptionPrefs.getBoolean("goods_detail_special_info", false)
            val specialIcon = goods?.tipsAction?.icon
            if (!StringUtils.isEmpty(specialIcon)) {

                // Both branches of this test reduce to page 0, so only the first card shows the
                // tip, and only while the preference is off.
                if (!showSpecialInfo && ((hasAvatar() && pos == 0) || (!hasAvatar() && pos == 0))) {
                    baseHolder.specialIconTip.visibility = View.VISIBLE
                } else {
                    baseHolder.specialIconTip.visibility = View.GONE
                }

                baseHolder.specialIconView.visibility = View.VISIBLE
                baseHolder.specialIconView.setImageURI(goods!!.tipsAction.icon)
                val tip = baseHolder.specialIconTip

                val holderAnimList = mutableListOf<Animator>()

                // Swings the tip horizontally from -6 to 6 and back over 1500 ms, repeating
                // without end.
                val holderAnimX = ObjectAnimator.ofFloat(tip, "translationX", -6F, 6F, -6F)
                holderAnimX.duration = 1500
                holderAnimX.repeatCount = ValueAnimator.INFINITE
                holderAnimX.start()

                holderAnimList.add(holderAnimX)

                // Adds a vertical swing from -3 to 3 and back over 1000 ms; the different periods
                // keep the tip's path from retracing a plain line.
                val holderAnimY = ObjectAnimator.ofFloat(tip, "translationY", -3F, 3F, -3F)
                holderAnimY.duration = 1000
                holderAnimY.repeatCount = ValueAnimator.INFINITE
                holderAnimY.start()

                holderAnimList.add(holderAnimY)

                // Groups both animators after a 1500 ms delay and stores the set so the next bind
                // of this view can cancel it.
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(holderAnimList)
                animatorSet.startDelay = 1500
                animatorSet.start()
                baseHolder.tipAnimator = animatorSet
            } else {
                // With no special icon, the tip and the icon are hidden whether or not there is an
                // activity cover image.
                if (goods?.actCoverImage != null) {
                    baseHolder.specialIconTip.visibility = View.GONE
                    baseHolder.specialIconView.visibility = View.GONE
                } else {
                    baseHolder.specialIconTip.visibility = View.GONE
                    baseHolder.specialIconView.visibility = View.GONE
                }
            }

            // Without a supplier image the brand icon is hidden; with one, it loads the image URL.
            if (goods!!.supplierImage != null) {
                baseHolder.brandIconView.setImageURI(goods?.supplierImage?.img)
            } else {
                baseHolder.brandIconView.visibility = View.GONE
            }

            // A single card gets no shade and equal side padding on the parent from the left
            // margin, which centres it; with several cards the right padding is cleared and the
            // left padding is kept.
            if (this.realCount < 2) {
                baseHolder.shadowOverlay.alpha = 0f
                val parent = itemView.parent as? ViewGroup
                parent?.let { p ->
                    p.setPadding(firstItemLeftMargin, 0, firstItemLeftMargin, 0)
                }
            } else {
                val parent = itemView.parent as? ViewGroup
                parent?.let { p ->
                    p.setPadding(p.paddingLeft, 0, ViewUtils.dpToPxOrZero(context, 0), 0 )
                }
            }

        }


        /**
         * Holds the views that video and photo cards share, plus the tip animator currently
         * running on that card.
         */
        open inner class BaseViewHolder2(val brandIconView: SimpleDraweeView,
                                         val specialIconTip: View,
                                         val specialIconView: SimpleDraweeView,
                                         val shadowOverlay: View) {
            var tipAnimator: AnimatorSet? = null
        }

        /**
         * Adds the photo, video-background, video-marker and avatar views used only by photo
         * cards.
         */
        inner class PhotoViewHolder(
            val draweeView: SimpleDraweeView,
            val videoBgView: SimpleDraweeView,
            val videoView: View,
            var videoPosition: Int,
            val avatarView: GoodsDetailAvatarView,
            brandIconView: SimpleDraweeView,
            specialIconTip: View,
            specialIconView: SimpleDraweeView,
            shadowOverlay: View)
            : BaseViewHolder2(brandIconView, specialIconTip, specialIconView, shadowOverlay)
    }

    /**
     * Must run before the pager shows meaningful cards, since the adapter counts and binds from
     * goods and photos.
     */
    fun setData(goods: Goods) {
        this.goods = goods
        photos.clear()
        photos.addAll(goods.photos)
        getAdapter()?.notifyDataSetChanged()

        // Only on the first load does the pager move to page 0, so the video card is shown; later
        // refreshes keep the user's page.
        if (hasVideo() && currentPosition == -1) {
            setCurrentItem(0, false)
        }




    }



    /**
     * Hides the tip by setting its alpha to 0, which keeps it laid out with its animators running;
     * bindItemView changes only visibility, so the tip stays invisible on that view.
     */
    class ClickHandler(private val holder: CardPagerAdapter.BaseViewHolder2): View.OnClickListener {
        override fun onClick(v: View?) {
            holder.specialIconTip.alpha = 0f
        }
    }

    /**
     * Routes a card click by the index it was built with; the companion constants name those
     * indices.
     */
    class PhotoCardClickListener(private val view: GoodsDetailPhotoCardPagerView, val index: Int) : View.OnClickListener {

        companion object {
            val VIDEO = 0
            val PHOTO = 1
            val PHOTO_BG = 2
            val SPECIAL_TIP = 3
            val BRAND_ICON = 4
        }
        override fun onClick(v: View?) {
            // video and photo cards open the player or the photo viewer
            when (index) {
                // All three act on the pager's current page rather than on the view tapped;
                // SPECIAL_TIP and BRAND_ICON match no branch and do nothing here.
                VIDEO, PHOTO, PHOTO_BG -> view.onPageClick(view.currentItem)
            }
        }
    }
}
