/*
 * A promotion card view with a left area that cycles through featured goods and right-hand tiles
 * for fixed goods: three on top and two on the bottom. createContentView inflates the layout and
 * groups the right tiles into parallel arrays. renderModule stores the GoodsLayoutModule, applies
 * its colours and backgrounds, fills the tiles, prefetches the left-area images and starts a timed
 * message loop. The loop is driven by autoScrollHandler, which is created with this view as its
 * MessageCallback. handleMessage then shows one defaultGoods entry per tick and schedules the next
 * tick, while attach and detach restart and stop the loop. updateTimeRange reports exposure for
 * the right tiles, and every click opens the goods action through SchemeRouter.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import app.click.SchemeRouter
import android.graphics.Paint
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import dimen.DimenUtils
import text.StringUtils
import app.drawable.StateDrawableBuilder
import app.security.TextSpans
import app.card.PageCard
import app.drawable.GradientBuilder
import app.home.block.GoodsLayoutModule
import exposure.ExposureTracker
import message.MessageCallback
import message.MessageHandler

class CornfieldPromotionView(context: Context) : ModuleView(context, null), MessageCallback {

    /**
     * Stays null until renderModule runs. handleMessage and onAttachedToWindow check it, and the
     * other methods read it with !! after that check or after the assignment in renderModule.
     */
    private var promotion: GoodsLayoutModule? = null

    /**
     * These three arrays hold 3 entries each, filled in createContentView. Index i of each array
     * belongs to typeOneGoods[i].
     */
    private var topRightViews: Array<View>? = null
    private var topRightImages: Array<NetImageView>? = null
    private var topRightPrices: Array<TextView>? = null

    /**
     * Same layout as the top arrays, but with 2 entries each, indexed in step with typeTwoGoods.
     */
    private var bottomRightViews: Array<View>? = null
    private var bottomRightImages: Array<NetImageView>? = null
    private var bottomRightPrices: Array<TextView>? = null
    /**
     * Position in defaultGoods of the next goods to show. handleMessage wraps it back to 0 once it
     * reaches the list size, and renderModule does not reset it.
     */
    private var currentIndex = 0

    /**
     * Calls the superclass first, then passes the l1/l2 range to ExposureTracker with each goods
     * action and the module type. A goods entry is reported only when a tile exists for its index.
     */
    override fun updateTimeRange(l1: Long, l2: Long) {
        super.updateTimeRange(l1, l2)
        if (promotion != null) {

            var i = 0
            val size = promotion!!.typeOneGoods.size
            while (i < size) {
                val goods = promotion!!.typeOneGoods.get(i)
                val exposuredView = topRightViews?.get(i)
                if (exposuredView != null)
                    ExposureTracker.track(
                        goods.action,
                        this.module.type,
                        l1,
                        l2
                    )
                ++i
            }

            var j = 0
            val size2 = promotion!!.typeTwoGoods.size
            while (j < size2) {
                val goods = promotion!!.typeTwoGoods.get(j)
                // getOrNull skips goods that have no tile. For example, a third typeTwoGoods entry
                // has no bottom tile, so it is not tracked.
                val exposuredView = bottomRightViews?.getOrNull(j)
                if (exposuredView != null)
                    ExposureTracker.track(
                        goods.action,
                        this.module.type,
                        l1,
                        l2
                    )
                ++j
            }
        }
    }

    override fun renderModule(moduleData: PageCard?) {
        // moduleData must be a non-null GoodsLayoutModule, otherwise this cast throws. The colour
        // fields read below with !! must also be set.
        promotion = moduleData as GoodsLayoutModule
        val hasBgImg = !StringUtils.isEmpty(promotion!!.bgImg)
        if (hasBgImg) {
            bgImg.visibility = View.VISIBLE
            bgImg.setImageURI(promotion!!.bgImg)
        } else {
            bgImg.visibility = View.GONE
        }

        // The content card is filled with fgColor and has a stroke of width 1 in borderColor, or
        // in fgColor when borderColor is missing. Its corner radius is 10dp.
        val contentBgColor = promotion!!.fgColor!!.argb
        val contentBorderColor = promotion!!.borderColor?.argb ?: promotion!!.fgColor!!.argb
        val cornorRadius = DimenUtils.dpToPxOrZero(context, 10)
        val contentShapeDrawable =
            StateDrawableBuilder(contentBgColor, 1, contentBorderColor, cornorRadius).build()
        contentRoot.background = contentShapeDrawable
        val isTransparent = StringUtils.isEmpty(promotion!!.bgImg)
        val modelBgColor = promotion!!.bgColor

        // isTransparent is the same test as !hasBgImg, so the root gets bgColor only when there is
        // no background image and bgColor is set. Otherwise the root background is left untouched.
        if (isTransparent && modelBgColor != null) {
            root.setBackgroundColor(modelBgColor.argb)
        }
        leftTopCornerImg.setImageURI(promotion!!.leftCornerImg)

        goodsTitleLeft.text = promotion!!.leftTitle
        goodsTitleLeft.setTextColor(promotion!!.titleColor!!.argb)
        goodsSubTitleLeft.text = promotion!!.leftSubtitle
        goodsSubTitleLeft.setTextColor(promotion!!.subtitleColor!!.argb)

        //价格区
        val leftPriceLeftBgColor = promotion!!.leftPriceLeftBgColor
        // When this colour is missing, the container keeps whatever background it already had.
        if (leftPriceLeftBgColor != null) {

            val bottomGradientBgColor = leftPriceLeftBgColor.argb
            val bottomCornerRadius = DimenUtils.dpToPxOrZero(context, 5)


            leftBottomContainer.background =
                StateDrawableBuilder(
                    bottomGradientBgColor,
                    0,
                    bottomGradientBgColor,
                    bottomCornerRadius
                ).build()
        }
        val startColor = promotion!!.leftGradientStartColor!!.argb
        val endColor = promotion!!.leftGradientEndColor!!.argb
        // only the top-left and top-right corners are rounded
        val radii =
            floatArrayOf(cornorRadius.toFloat(), cornorRadius.toFloat(), 0f, 0f, 0f, 0f, 0f, 0f)
        val gradientBuilder =
            GradientBuilder(startColor,endColor,radii)
        leftGradientView.background = gradientBuilder.build()

        // A 1 margin insets the gradient by the 1 stroke width passed to StateDrawableBuilder above, so the
        // gradient does not cover the border. This only applies when a borderColor is present.
        var gradientViewMargin = 0
        val borderColor = promotion!!.borderColor


        borderColor?.let {
            gradientViewMargin = 1
        }

        // The layout params are rebuilt on every render with a fixed 130dp height. The margin of 0
        // or 1 is set in raw pixels.
        val gradientViewLayoutParam = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            DimenUtils.dpToPxOrZero(context, 130)
        )
        gradientViewLayoutParam.topMargin = gradientViewMargin
        gradientViewLayoutParam.leftMargin = gradientViewMargin
        leftGradientView.layoutParams = gradientViewLayoutParam
        goodsPriceActDesc.text = promotion!!.leftPriceLeftPromoteText
        // Draws a line through the original price.
        goodsOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        goodsOriginPriceDesc.setTextColor(promotion!!.leftPriceLeftTextColor!!.argb)
        goodsOriginPrice.setTextColor(promotion!!.leftPriceLeftTextColor!!.argb)
        goodsPriceActDesc.setTextColor(promotion!!.leftPriceLeftTextColor!!.argb)

        goodsLeftDisPriceBgImg.setImageURI(promotion!!.leftPriceRightBgImg)
        goodsLeftDisPriceInteger.setTextColor(promotion!!.leftPriceRightTextColor!!.argb)
        goodsLeftPriceRightSymbol.setTextColor(promotion!!.leftPriceRightTextColor!!.argb)
        goodsLeftDisPriceFloat.setTextColor(promotion!!.leftPriceRightTextColor!!.argb)

        // Prefetches the image of every defaultGoods entry into the disk cache, so the left area
        // can load them quickly when handleMessage switches goods.
        for (i in 0 until promotion!!.defaultGoods.size) {
            val defaultGoods = promotion!!.defaultGoods[i]
            Fresco.getImagePipeline().prefetchToDiskCache(
                ImageRequest.fromUri(defaultGoods.photo.url),
                context
            )
        }

        // Any pending tick is removed first, so calling renderModule again does not start a second
        // loop. The first tick comes after 1000 ms, and later ticks come every 2000 ms.
        autoScrollHandler.removeMessages(0)
        autoScrollHandler.sendEmptyMessageDelayed(0, 1000);

        titleRightTop.text = promotion!!.rightTopTitle
        titleRightTop.setTextColor(promotion!!.titleColor!!.argb)
        titleSubRightTop.text = promotion!!.rightTopSubtitle
        titleSubRightTop.setTextColor(promotion!!.subtitleColor!!.argb)

        val priceTagBgColor = promotion!!.priceTagBgColor

        val color = priceTagBgColor!!.argb
        val cornerRadius: Int = DimenUtils.dpToPxOrZero(context, 10)

        // One builder is shared by all price tags, and build() is called once for each tile.
        val priceTagStyle = StateDrawableBuilder(color, 0, color, cornerRadius)

        // Click indexes are 0 for top tiles, 1 for bottom tiles and 2 for the left area.
        // GoodsClickListener only uses the goods action.
        for (i in 0 until promotion!!.typeOneGoods.size) {
            val typeOneGoods = promotion!!.typeOneGoods[i]
            topRightViews?.get(i)?.setOnClickListener(GoodsClickListener(typeOneGoods, 0))
            topRightImages?.get(i)?.setImageURI(typeOneGoods.photo.url)
            topRightPrices?.get(i)?.text = TextSpans.toPlainText(typeOneGoods.finalPrice)
            topRightPrices?.get(i)?.background = priceTagStyle.build()
            topRightPrices?.get(i)?.setTextColor(promotion!!.priceTagPriceColor!!.argb)
        }

        titleRightBottom.text = promotion!!.rightBottomTitle
        titleRightBottom.setTextColor(promotion!!.titleColor!!.argb)
        titleSubRightBottom.text = promotion!!.rightBottomSubtitle
        titleSubRightBottom.setTextColor(promotion!!.subtitleColor!!.argb)
        for (i in 0 until promotion!!.typeTwoGoods.size) {
            val typeTwoGoods = promotion!!.typeTwoGoods[i]
            bottomRightImages?.get(i)?.setImageURI(typeTwoGoods.photo.url)
            bottomRightPrices?.get(i)?.text = TextSpans.toPlainText(typeTwoGoods.finalPrice)
            bottomRightPrices?.get(i)?.background = priceTagStyle.build()
            bottomRightPrices?.get(i)?.setTextColor(promotion!!.priceTagPriceColor!!.argb)
            bottomRightViews?.get(i)?.setOnClickListener(GoodsClickListener(typeTwoGoods, 1))
        }
    }

    /**
     * The layout has to be inflated before the arrays are built. Building them reads the lazy view
     * properties for the first time, and those properties cache the first lookup.
     */
    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.module_cornfield_promotion, layout)
        topRightViews =
            arrayOf<View>(rightTopContainer1, rightTopContainer2, rightTopContainer3)
        topRightImages = arrayOf<NetImageView>(
            rightTopImage1, rightTopImage2, rightTopImage3
        )
        topRightPrices = arrayOf<TextView>(
            rightTopPrice1, rightTopPrice2, rightTopPrice3
        )
        bottomRightViews =
            arrayOf<View>(rightBottomContainer1, rightBottomContainer2)
        bottomRightImages = arrayOf<NetImageView>(
            rightBottomImage1, rightBottomImage2
        )
        bottomRightPrices = arrayOf<TextView>(
            rightBottomPrice1, rightBottomPrice2
        )
    }

    /**
     * Runs one tick of the left-area rotation. Each path ends by scheduling the next tick in 2000
     * ms. With no promotion or an empty defaultGoods list, it only moves currentIndex forward and
     * keeps polling.
     */
    override fun handleMessage(m: Message?) {
        if (null == promotion) {
            currentIndex++
            autoScrollHandler.sendEmptyMessageDelayed(0, 2000)
            return
        }
        if (promotion!!.defaultGoods.size == 0) {
            currentIndex++
            autoScrollHandler.sendEmptyMessageDelayed(0, 2000)
            return
        }

        // Wraps the index back to the start. For example, with 3 goods the indexes run 0, 1, 2,
        // then 3 becomes 0.
        if (currentIndex >= promotion!!.defaultGoods.size) {
            currentIndex = 0
        }
        val goods = promotion!!.defaultGoods[currentIndex]
        goodsImgLeft.setImageURI(goods.photo.url)
        goodsOriginPrice.text = TextSpans.toPlainText(goods.nonActivityFinalPrice)
        // The label next to the original price is hidden when the price text is longer than 3
        // characters. For example, "12.5" hides it and "99" shows it.
        goodsOriginPriceDesc.visibility =
            if (goods.nonActivityFinalPrice!!.length > 3) View.GONE else View.VISIBLE

        // Worked cases: "129.90" becomes ["129", "90"], so the integer is "129" and the decimal is
        // hidden because that part has 3 digits. "19.9" shows "19" and ".9". "88" has one part, so
        // the decimal is hidden. With two or more dots, neither text is changed.
        val price = goods.finalPrice!!.split(".")
        if (price.size == 2) {
            goodsLeftDisPriceInteger.text = price[0]

            if (price[0].length >= 3) {
                goodsLeftDisPriceFloat.visibility = View.GONE
            } else {
                goodsLeftDisPriceFloat.visibility = View.VISIBLE
                goodsLeftDisPriceFloat.text = ('.' + price[1])
            }

        } else if (price.size == 1) {
            goodsLeftDisPriceFloat.visibility = View.GONE
            goodsLeftDisPriceInteger.text = price[0]
        }
        // split always returns at least one element. The integer text is set to 22sp when it has
        // more than 3 characters, such as "1299", and to 30sp otherwise.
        if (price.isNotEmpty()) {
            if (price[0].length > 3) {
                goodsLeftDisPriceInteger.textSize = 22f

            } else {
                goodsLeftDisPriceInteger.textSize = 30f
            }
        }
        // The click listener is replaced on each tick, so a tap opens the goods currently shown.
        leftContainer.setOnClickListener(GoodsClickListener(goods, 2))
        // Reports exposure for the goods just shown, passing the current time and 1000L as the two
        // time arguments.
        ExposureTracker.track(
            goods.action,
            this.module.type,
            System.currentTimeMillis(),
            1000L
        )
        currentIndex++
        autoScrollHandler.sendEmptyMessageDelayed(0, 2000)
    }

    /**
     * Stops the loop while the view is off screen, so no ticks arrive while it is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoScrollHandler.removeMessages(0)
    }

    /**
     * Restarts the rotation when the view comes back on screen after a render.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The loop restarts only after a render, because handleMessage needs promotion to show
        // anything.
        if (promotion != null) {
            autoScrollHandler.removeMessages(0)
            autoScrollHandler.sendEmptyMessageDelayed(0, 1000)
        }
    }

    /**
     * Each lazy lookup runs on its first read and caches the result. That first read must happen
     * after createContentView has inflated the layout.
     */
    private val rightTopContainer1 by lazy { findViewById<View>(R.id.goods_right_top_1) }
    private val rightTopContainer2 by lazy { findViewById<View>(R.id.goods_right_top_2) }
    private val rightTopContainer3 by lazy { findViewById<View>(R.id.goods_right_top_3) }

    private val rightTopImage1 by lazy { findViewById<NetImageView>(R.id.goods_img_right_top_1) }
    private val rightTopImage2 by lazy { findViewById<NetImageView>(R.id.goods_img_right_top_2) }
    private val rightTopImage3 by lazy { findViewById<NetImageView>(R.id.goods_img_right_top_3) }
    private val rightTopPrice1 by lazy { findViewById<TextView>(R.id.goods_price_right_top_1) }
    private val rightTopPrice2 by lazy { findViewById<TextView>(R.id.goods_price_right_top_2) }
    private val rightTopPrice3 by lazy { findViewById<TextView>(R.id.goods_price_right_top_3) }
    private val rightBottomContainer1 by lazy { findViewById<View>(R.id.goods_right_bottom_1) }
    private val rightBottomContainer2 by lazy { findViewById<View>(R.id.goods_right_bottom_2) }
    private val rightBottomImage1 by lazy { findViewById<NetImageView>(R.id.goods_img_right_bottom_1) }
    private val rightBottomImage2 by lazy {
        findViewById<NetImageView>(R.id.goods_img_right_bottom_2)
    }
    private val rightBottomPrice1 by lazy { findViewById<TextView>(R.id.goods_price_right_bottom_1) }
    private val rightBottomPrice2 by lazy { findViewById<TextView>(R.id.goods_price_right_bottom_2) }

    private val bgImg by lazy { findViewById<NetImageView>(R.id.bg_img) }


    private val contentRoot by lazy { findViewById<View>(R.id.content_root) }
    private val root by lazy { findViewById<View>(R.id.root) }

    private val leftTopCornerImg by lazy { findViewById<NetImageView>(R.id.left_top_corner_img) }
    private val goodsTitleLeft by lazy { findViewById<TextView>(R.id.goods_title_left) }
    private val goodsSubTitleLeft by lazy { findViewById<TextView>(R.id.goods_sub_title_left) }
    private val leftBottomContainer by lazy { findViewById<View>(R.id.left_bottom_container) }
    private val leftGradientView by lazy { findViewById<View>(R.id.left_gradient_view) }
    private val goodsPriceActDesc by lazy { findViewById<TextView>(R.id.goods_price_act_desc) }
    private val goodsOriginPrice by lazy { findViewById<TextView>(R.id.goods_origin_price) }
    private val goodsOriginPriceDesc by lazy { findViewById<TextView>(R.id.goods_origin_price_desc) }
    private val goodsLeftDisPriceBgImg by lazy { findViewById<NetImageView>(R.id.goods_left_dis_price_bg_img) }
    private val goodsLeftDisPriceInteger by lazy { findViewById<TextView>(R.id.goods_left_dis_price_integer) }
    private val goodsLeftDisPriceFloat by lazy { findViewById<TextView>(R.id.goods_left_dis_price_float) }
    private val titleRightTop by lazy { findViewById<TextView>(R.id.title_right_top) }
    private val goodsLeftPriceRightSymbol by lazy { findViewById<TextView>(R.id.goods_left_price_right_symbol) }
    private val titleSubRightTop by lazy { findViewById<TextView>(R.id.title_sub_right_top) }
    private val titleRightBottom by lazy { findViewById<TextView>(R.id.title_right_bottom) }
    private val leftContainer by lazy { findViewById<View>(R.id.left_container) }
    private val titleSubRightBottom by lazy { findViewById<TextView>(R.id.title_sub_right_bottom) }
    private val goodsImgLeft by lazy { findViewById<NetImageView>(R.id.goods_img_left) }

    /**
     * Built with this view as its MessageCallback. All delayed sends in this class use message id
     * 0, which is also the id that removeMessages clears.
     */
    private var autoScrollHandler: MessageHandler = MessageHandler(this)

    /**
     * Opens the goods action with the clicked view's context. The index is stored on the listener
     * but onClick never reads it.
     */
    inner class GoodsClickListener(val mGood: SimpleGoods, val index: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            val action = mGood.action

            SchemeRouter.openLink(view!!.context, action)
        }
    }
}
