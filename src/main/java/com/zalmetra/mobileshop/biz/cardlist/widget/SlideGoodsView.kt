/*
 * Rotates through a list of rank items by sliding one of two stacked rows out and the other in.
 * setData shows the first item in the current row, hides the next row and computes the interval.
 * Becoming visible in its window posts message 0 after that interval, and handleMessage runs both
 * animations. The incoming row is filled by SlideAnimationListener, which reads nextRank to
 * advance the shared index. Module, corner style and rows are shared with that listener through
 * internal members.
 */
package com.zalmetra.mobileshop.biz.cardlist.widget

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import analysis.judge.AnalysisView
import app.cardlist.ui.SlideGoodsClickListener
import app.drawable.StateDrawableBuilder
import app.home.block.TieredRankBlock
import app.util3.ViewUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.cardlist.protocol.RankItem
import message.MessageCallback
import message.MessageHandler

class SlideGoodsView(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs), MessageCallback {
    /**
     * Delay in milliseconds before a slide, set by setData from the module interval.
     */
    internal var intervalMillis: Long = 0
    /**
     * Index into ranks of the item last shown; it is changed only by nextRank and setData.
     */
    private var currentIndex = 0
    /**
     * Item count from the last non-empty setData; a count below 2 stops every slide.
     */
    private var rankCount = 0
    private var ranks: List<RankItem> = ArrayList()
    internal var module: TieredRankBlock? = null
    internal var handler: MessageHandler = MessageHandler(this)
    internal var roundedCorners = false

    /**
     * Views of the current row; they are lazy, so the lookups run after init has inflated the
     * layout.
     */
    internal val rankTagCurr: TextView by lazy {
        findViewById<TextView>(R.id.rank_tag_curr)
    }
    internal val rankImgCurr: NetImageView by lazy {
        findViewById<NetImageView>(R.id.rank_img_curr)
    }
    internal val rankTitleCurr: TextView by lazy {
        findViewById<TextView>(R.id.rank_title_curr)
    }
    internal val rankCurrBg: CardView by lazy {
        findViewById<CardView>(R.id.rank_curr_bg)
    }
    internal val rankTitleLineCurr: View by lazy {
        findViewById<View>(R.id.rank_title_line_curr)
    }
    internal val rankCurr: View by lazy {
        findViewById<View>(R.id.rank_curr)
    }
    private val topCardViewCurr: CardView by lazy {
        findViewById<CardView>(R.id.top_card_view_curr)
    }
    private val goodsInfoContainerCurr: View by lazy {
        findViewById<View>(R.id.goods_info_container_curr)
    }

    /**
     * The same set of views for the next row, which takes turns with the current one.
     */
    internal val rankTagNext: TextView by lazy {
        findViewById<TextView>(R.id.rank_tag_next)
    }
    internal val rankImgNext: NetImageView by lazy {
        findViewById<NetImageView>(R.id.rank_img_next)
    }
    internal val rankTitleNext: TextView by lazy {
        findViewById<TextView>(R.id.rank_title_next)
    }
    internal val rankNextBg: CardView by lazy {
        findViewById<CardView>(R.id.rank_next_bg)
    }
    internal val rankTitleLineNext: View by lazy {
        findViewById<View>(R.id.rank_title_line_next)
    }
    internal val rankNext: View by lazy {
        findViewById<View>(R.id.rank_next)
    }
    private val topCardViewNext: CardView by lazy {
        findViewById<CardView>(R.id.top_card_view_next)
    }
    private val goodsInfoContainerNext: View by lazy {
        findViewById<View>(R.id.goods_info_container_next)
    }

    init {
        inflate(context, R.layout.module_rank_slide_goods_item, this)
    }

    // Advances to the following item, wrapping around to the first one.
    internal val nextRank: RankItem
        get() = if (currentIndex + 1 >= ranks.size)
            /**
             * With 4 items and index 3, 3 + 1 >= 4, so item 0 is returned and the index is reset;
             * at index 1, item 2 is returned instead.
             */
            ranks[0].also { currentIndex = 0 }
        else
            ranks[++currentIndex]

    // Hides the row that has just slid out.
    internal fun hideSlidOutRank(currVisible: Boolean) {
        // True means the current row was showing and has slid out.
        if (currVisible) {
            rankCurr.visibility = GONE
        } else {
            rankNext.visibility = GONE
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Any pending slide is dropped first, so repeated visibility changes never queue two
        // messages; a hidden window gets no new one.
        if (visibility != VISIBLE) {
            handler.removeMessages(0)
        } else {
            handler.removeMessages(0)
            handler.sendEmptyMessageDelayed(0, intervalMillis)
        }
    }

    override fun handleMessage(msg: Message?) {
        // With one item or none, there is nothing to rotate to.
        if (rankCount < 2) {
            return
        }
        // The visible row decides the directions: true slides the current row out and the next row
        // in.
        val isCurrVisible = rankCurr.isShown
        val setCurr = AnimationSet(true)
        val alphaIn = AlphaAnimation(0.0f, 1.0f)
        // Moves from one own height below into place while fading from 0 to 1.
        val translateIn = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        )
        setCurr.addAnimation(alphaIn)
        setCurr.addAnimation(translateIn)
        setCurr.duration = 600
        // Only the incoming set carries the listener that fills its row at start.
        setCurr.setAnimationListener(SlideAnimationListener(this, isCurrVisible))

        val setNext = AnimationSet(true)
        val alphaOut = AlphaAnimation(1.0f, 0.5f)
        // Moves from its place to one own height above while fading to half opacity; both sets
        // last 600 ms.
        val translateOut = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
        )
        setNext.addAnimation(alphaOut)
        setNext.addAnimation(translateOut)
        setNext.duration = 600
        setNext.setAnimationListener(SlideGoodsAnimationListener(this, isCurrVisible))
        if (isCurrVisible) {
            rankCurr.startAnimation(setNext)
            rankNext.startAnimation(setCurr)
        } else {
            rankCurr.startAnimation(setCurr)
            rankNext.startAnimation(setNext)
        }
    }

    fun setData(ranks: List<RankItem>, roundedCorners: Boolean, module: TieredRankBlock) {
        this.roundedCorners = roundedCorners
        currentIndex = 0
        this.module = module
        // An interval of 0 gives 3000 ms, and an interval of 5 gives 5000 ms.
        intervalMillis = (if (this.module!!.interval == 0) 3 else this.module!!.interval).toLong() * 1000
        this.ranks = ranks
        // An empty list hides the whole view and leaves rankCount as it was.
        if (ranks.isNotEmpty()) {
            visibility = VISIBLE
            rankCount = this.ranks.size
            val item = this.ranks[currentIndex]
            // Layout restarts from the current row, so the first slide moves it out.
            rankCurr.visibility = VISIBLE
            rankNext.visibility = GONE
            rankTagCurr.text = item.tags
            rankImgCurr.setImageURI(item.img)
            rankTitleCurr.text = item.title

            if (this.module!!.borderShow) {
                // With a border, both cards get a 1 px inset on the left, top and right, and none
                // at the bottom.
                topCardViewNext.setContentPadding(1, 1, 1, 0)
                topCardViewCurr.setContentPadding(1, 1, 1, 0)
            } else {
                topCardViewNext.setContentPadding(0, 0, 0, 0)
                topCardViewCurr.setContentPadding(0, 0, 0, 0)
            }

            if (roundedCorners) {
                goodsInfoContainerCurr.background = ContextCompat.getDrawable(context, R.drawable.bg_fafafa_round10dp)
                goodsInfoContainerNext.background = ContextCompat.getDrawable(context, R.drawable.bg_fafafa_round10dp)
            } else {
                goodsInfoContainerCurr.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorWhite))
                goodsInfoContainerNext.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorWhite))
            }

            val titleBg = item.titleBgColor
            if (titleBg != null) {
                // This is the same title styling the listener uses for later items: border or
                // background color as stroke, falling back to the title color, with 10dp corners
                // when rounded.
                val borderColor = if(this.module!!.borderShow) this.module!!.borderColor else this.module!!.bgColor
                val radius = if (roundedCorners) ViewUtils.dpToPxOrZero(context, 10) else 0
                val titleDrawable = StateDrawableBuilder(
                        titleBg.argb, 1,
                        borderColor?.argb ?:titleBg.argb,
                        radius
                ).build()
                rankCurrBg.background = titleDrawable
                rankCurrBg.radius = radius.toFloat()
                rankTitleLineCurr.setBackgroundColor(titleBg.argb)
            }
            // Code 0 marks a click on the first item shown; rows filled later use codes 1 and 2.
            rankCurr.setOnClickListener(SlideGoodsClickListener(0, this, item))
            topCardViewCurr.radius =
                    if (roundedCorners) ViewUtils.dpToPxOrZero(context, 10).toFloat()
                    else 0f
            topCardViewNext.radius =
                    if (roundedCorners) ViewUtils.dpToPxOrZero(context, 10).toFloat()
                    else 0f
            val rankCurrView = rankCurr
            // Only a row that implements AnalysisView gets exposure data, made from the item
            // action and the module card id.
            if (rankCurrView is AnalysisView) {
                val analysisView:AnalysisView = rankCurrView
                analysisView.setData(ExposureItem(item.action, this.module?.cardId))
            }
        } else {
            visibility = GONE
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
