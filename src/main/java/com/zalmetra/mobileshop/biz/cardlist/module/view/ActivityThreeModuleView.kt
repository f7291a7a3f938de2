/*
 * Renders a card with two promotional tiles and a rotating seckill strip. renderModule casts the
 * incoming card to ActivityThreeBlock and stores it in activityBlock. It fills the middle and
 * right tiles from materialOne and materialTwo, then builds up to two item views inside the
 * ViewAlphaSwitcher from the seckill goods list. SeckillItemHolder binds one goods entry and runs
 * its countdown from the block's seckill type and times. SeckillSwitchListener rebinds a reused
 * item view to the goods at the position the switcher reports.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.TimeCountDownView
import com.zalmetra.component.ui.view.ViewAlphaSwitcher
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods
import app.card.PageCard
import app.home.block.ActivityThreeBlock
import app.config.AppConfig
import text.StringUtils
import dimen.DimenUtils

/**
 * The content and placeholder layouts are inflated through the two overrides below; the lazy view
 * lookups only resolve once the content layout has been inflated.
 */
class ActivityThreeModuleView(context: Context) : ModuleView(context, null) {

    /**
     * Each lookup runs once, on first access, and the result is then reused.
     */
    private val imgMiddle: NetImageView by lazy { findViewById<NetImageView>(R.id.img_middle) }
    private val cornerMarkDescMiddle: TextView by lazy { findViewById<TextView>(R.id.corner_mark_desc_middle) }
    private val slogonMiddle: TextView by lazy { findViewById<TextView>(R.id.slogon_middle) }
    private val actMiddle: View by lazy { findViewById<View>(R.id.act_middle) }
    private val pricePrefixMiddle: TextView by lazy { findViewById<TextView>(R.id.price_prefix_middle) }
    private val subTitleMiddle: TextView by lazy { findViewById<TextView>(R.id.sub_title_middle) }

    private val imgRight: NetImageView by lazy { findViewById<NetImageView>(R.id.img_right) }
    private val cornerMarkDescRight: TextView by lazy { findViewById<TextView>(R.id.corner_mark_desc_right) }
    private val slogonRight: TextView by lazy { findViewById<TextView>(R.id.slogon_right) }
    private val actRight: View by lazy { findViewById<View>(R.id.act_right) }
    private val pricePrefixRight: TextView by lazy { findViewById<TextView>(R.id.price_prefix_right) }
    private val subTitleRight: TextView by lazy { findViewById<TextView>(R.id.sub_title_right) }

    private val switcher: ViewAlphaSwitcher by lazy { findViewById<ViewAlphaSwitcher>(R.id.switcher) }
    private val seckillBg: NetImageView by lazy { findViewById<NetImageView>(R.id.seckill_bg) }

    private val root: View by lazy { findViewById<View>(R.id.root) }

    /**
     * Assigned at the start of each renderModule and read by the SeckillItemHolder initializer for
     * colours, so it must be set before any holder is built.
     */
    private var activityBlock: ActivityThreeBlock? = null

    override fun createContentView(layout: FrameLayout?) {
        FrameLayout.inflate(context, R.layout.module_activity_three, layout)
    }

    override fun addDefaultImage(placeholderContainer: FrameLayout) {
        FrameLayout.inflate(context, R.layout.module_activity_three_placeholder, placeholderContainer)
    }

    override fun renderModule(module: PageCard?) {
        // A module that is null or not an ActivityThreeBlock makes this cast throw.
        activityBlock = module as ActivityThreeBlock
        imgMiddle.setImageURI(activityBlock!!.materialOne.image)
        // The corner label hides when cornerDesc is empty; its text and background fall back to
        // the white and black colour resources when the block gives no colour.
        cornerMarkDescMiddle.visibility = if (StringUtils.isEmpty(activityBlock!!.materialOne.cornerDesc)) View.GONE else View.VISIBLE
        cornerMarkDescMiddle.text = activityBlock!!.materialOne.cornerDesc
        cornerMarkDescMiddle.setTextColor(activityBlock!!.materialOne.cornerColor?.argb ?: ContextCompat.getColor(context, R.color.TextColorWhite))
        cornerMarkDescMiddle.setBackgroundColor(activityBlock!!.materialOne.cornerBgColor?.argb ?: ContextCompat.getColor(context, R.color.black))
        slogonMiddle.text = activityBlock!!.materialOne.slogan
        // Index 0 marks the middle tile for ModuleLinkClickListener; the right tile passes 1.
        actMiddle.setOnClickListener(ModuleLinkClickListener(this, module, 0))

        // With a price, the prefix is shown and the subtitle slot shows the price text in asset
        // fonts; without one, the prefix hides and the plain subTitle is shown instead. The font
        // files are loaded from assets again on every render.
        if (activityBlock!!.materialOne.price != null) {
            pricePrefixMiddle.visibility = View.VISIBLE
            pricePrefixMiddle.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
            subTitleMiddle.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
            subTitleMiddle.text = activityBlock!!.materialOne.price.text
        } else {
            pricePrefixMiddle.visibility = View.GONE
            subTitleMiddle.text = activityBlock!!.materialOne.subTitle
        }

        // Same binding as the middle tile, taken from materialTwo.
        imgRight.setImageURI(activityBlock!!.materialTwo.image)
        cornerMarkDescRight.visibility = if (StringUtils.isEmpty(activityBlock!!.materialTwo.cornerDesc)) View.GONE else View.VISIBLE
        cornerMarkDescRight.text = activityBlock!!.materialTwo.cornerDesc
        cornerMarkDescRight.setTextColor(activityBlock!!.materialTwo.cornerColor?.argb ?: ContextCompat.getColor(context, R.color.TextColorWhite))
        cornerMarkDescRight.setBackgroundColor(activityBlock!!.materialTwo.cornerBgColor?.argb ?: ContextCompat.getColor(context, R.color.black))
        slogonRight.text = activityBlock!!.materialTwo.slogan
        actRight.setOnClickListener(ModuleLinkClickListener(this, module, 1))
        if (activityBlock!!.materialTwo.price != null) {
            pricePrefixRight.visibility = View.VISIBLE
            pricePrefixRight.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
            subTitleRight.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
            subTitleRight.text = activityBlock!!.materialTwo.price.text
        } else {
            pricePrefixRight.visibility = View.GONE
            subTitleRight.text = activityBlock!!.materialTwo.subTitle
        }

        val goods = activityBlock!!.seckill.goods
        // Cleared first because addSeckillItem appends, so views from an earlier render would
        // otherwise pile up.
        switcher.removeAllViews()
        // With no goods, the background image is hidden and nothing more is rendered.
        if (goods == null || goods.isEmpty()) {
            seckillBg.visibility = View.GONE
            return
        }

        // Only two item views are ever made: goods[0] fills the first and, with at least two
        // goods, goods[1] fills the second. For example, five goods still yield two views, and
        // later entries are swapped in through SeckillSwitchListener.
        val firstGoods = goods[0]
        val holder = addSeckillItem()
        holder.bindGoods(firstGoods)

        var nextSeckillView: SeckillItemHolder? = null
        if (goods.size > 1) {
            nextSeckillView = addSeckillItem()
            nextSeckillView.bindGoods(goods[1])
        }
        // With a single goods entry, the second view passed here is null.
        switcher.setViews(holder.view, nextSeckillView?.view)

        // Positions that the switcher reports to SeckillSwitchListener index into this same list.
        switcher?.setDataList(goods)
        switcher?.setViewUpdateListener(SeckillSwitchListener(module))
        switcher?.restart()

        // The background spans from the top of the title view to the bottom of goods_container,
        // and the negative 11dp bottom margin lets it reach past that edge.
        val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.title)
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.goods_container)
        lp.bottomMargin = -DimenUtils.dpToPxOrZero(context, 11)
        seckillBg.layoutParams = lp
        // An image URL shows the background image. Otherwise the image hides and the root takes
        // bgColor when one is given, keeping its current background when none is.
        if (!StringUtils.isEmpty(activityBlock?.bgImage)) {
            seckillBg.visibility = View.VISIBLE
            seckillBg.setImageURI(activityBlock?.bgImage)
        } else {
            seckillBg.visibility = View.GONE
            activityBlock?.bgColor?.let { root.setBackgroundColor(it.argb) }
        }
    }

    private fun addSeckillItem(): SeckillItemHolder {
        // The view is inflated against switcher for its layout params but not attached, so the
        // addView call below adds it exactly once.
        val view = LayoutInflater.from(context).inflate(R.layout.module_activity_three_seckill_item, switcher, false)
        val holder = SeckillItemHolder(view)
        switcher.addView(view)
        return holder

    }

    /**
     * Wraps one seckill item view; its child views are looked up once, at construction.
     */
    inner class SeckillItemHolder(val view: View) {

        private val pricePrefix = view.findViewById<TextView>(R.id.price_prefix)
        private val priceText = view.findViewById<TextView>(R.id.seckill_price)
        private val descText = view.findViewById<TextView>(R.id.seckill_desc)
        private val timeCountDown = view.findViewById<TimeCountDownView>(R.id.seckill_time)
        private val container = view.findViewById<View>(R.id.seckill_container)
        private val image = view.findViewById<NetImageView>(R.id.img)
        private val slogonText = view.findViewById<TextView>(R.id.slogon)

        init {
            pricePrefix.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-M.ttf")
            priceText.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
            // startColor tints the description and the countdown, and endColor fills the
            // container, each with a fixed hex fallback.
            val color = activityBlock?.seckill?.startColor?.argb ?: Color.parseColor("#191919")
            descText.setTextColor(color)
            timeCountDown.setTimeColor(color)
            container.setBackgroundColor(activityBlock?.seckill?.endColor?.argb ?: Color.parseColor("#FEF6A4"))
        }

        // type: 1 = not started yet, 2 = running, 3 = ended
        private fun updateCountdown() {
            // Every holder reads and writes the same seckill object, so a type change made by one
            // holder is seen by the other on its next update.
            descText.text = "秒杀"
            val module = module as ActivityThreeBlock
            val seckillInfo = module.seckill
            // Stays 0 in the else branch, so an ended seckill passes 0 to setLeftTime.
            var timeBoundary = 0L
            when (seckillInfo.type) {
                1 -> {
                    // Example: beginTime 1000 and a server value of 900 give 100, so the preview
                    // label shows with the countdown hidden. A server value of 1200 gives -200,
                    // which switches type to 2 and, with endTime 1500, counts down 300.
                    timeBoundary = seckillInfo.beginTime - AppConfig.getServerElapsedSeconds()
                    if (timeBoundary <= 0) {
                        timeCountDown.visibility = View.VISIBLE
                        seckillInfo.type = 2
                        timeBoundary = seckillInfo.endTime - AppConfig.getServerElapsedSeconds()
                    } else {
                        descText.text = "秒杀预告"
                        timeCountDown.visibility = View.GONE
                    }

                }
                2 -> {
                    timeBoundary = seckillInfo.endTime - AppConfig.getServerElapsedSeconds()
                    timeCountDown.visibility = View.VISIBLE
                    // Once the end has passed, type becomes 3, but this non-positive remainder is
                    // still passed to setLeftTime.
                    if (timeBoundary <= 0) seckillInfo.type = 3
                }
                else -> {
                    // Any other type, including 3, is set to 3.
                    seckillInfo.type = 3
                    timeCountDown.visibility = View.VISIBLE
                }
            }
            timeCountDown.setLeftTime(timeBoundary)
        }

        fun bindGoods(goods: SeckillGoods) {
            image.setImageURI(goods.photo.imgMiddle)
            slogonText.text = goods.secDesc
            priceText.text = goods.finalPrice
            view.setOnClickListener(ModuleClickListener3(this@ActivityThreeModuleView, goods))
            // Each expiry re-runs updateCountdown, which moves the phase on. When the pre-start
            // countdown ends, type 1 becomes 2 and counting restarts toward endTime.
            timeCountDown.setTimeEndListsner {
                this@ActivityThreeModuleView.notifyModuleClick()
                updateCountdown()
            }
            updateCountdown()
        }
    }

    /**
     * Rebinds the reused view in place rather than inflating a new one; the click listener is
     * replaced only when goods exist at nextPos.
     */
    inner class SeckillSwitchListener(private val module: PageCard?) : ViewAlphaSwitcher.ViewUpdateListener {
        override fun onViewUpdate(nextView: View, nextPos: Int) {
            // Reading the list at a position outside it throws instead of returning null.
            val goods = (module as ActivityThreeBlock).seckill.goods?.get(nextPos)
            goods?.let { nextView.setOnClickListener(ModuleClickListener3(this@ActivityThreeModuleView, it)) }
            nextView.findViewById<NetImageView>(R.id.img).setImageURI(goods?.photo?.imgMiddle)
            nextView.findViewById<TextView>(R.id.slogon).text = goods?.secDesc
            nextView.findViewById<TextView>(R.id.seckill_price).text = goods?.finalPrice
        }
    }
}
