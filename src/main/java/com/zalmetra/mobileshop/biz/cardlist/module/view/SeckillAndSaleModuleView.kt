/*
 * Renders a FlashSaleBlock card through views that are looked up by id. createContentView inflates
 * the layout, finds each child view and sets the countdown finish listener once. renderModule then
 * styles the card background and the inner container and chooses a countdown target from the
 * time-limit slot. It also sets the titles, starts the time-limit goods loop and shows two on-sale
 * items. The lateinit view fields make createContentView a precondition for renderModule.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.home.block.FlashSaleBlock
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.TimeCountDownViewV2
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.seckill.widget.SeckillOnSaleGoodsVerticalLoopView
import app.config.AppConfig
import app.card.PageCard
import app.security.TextSpans
import app.util3.ViewUtils

class SeckillAndSaleModuleView : ModuleView {
    private lateinit var seckillSaleModule: FlashSaleBlock

    private lateinit var cardBgImg: NetImageView
    private lateinit var cardContainer: View
    private lateinit var timeCountDownViewV2: TimeCountDownViewV2
    private lateinit var seckillTitle: TextView
    private lateinit var saleTitle: TextView
    private lateinit var saleSubTitle: TextView
    private lateinit var goodsLoopView: SeckillOnSaleGoodsVerticalLoopView
    private lateinit var saleGoodsOne: NetImageView
    private lateinit var saleGoodsOneFinalPrice: TextView
    private lateinit var saleGoodsTwo: NetImageView
    private lateinit var saleGoodsTwoFinalPrice: TextView
    private lateinit var onSaleContainer: View

    constructor(context: Context?) : super(context, null) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    override fun renderModule(moduleData: PageCard?) {
        moduleData?.let {
            seckillSaleModule = it as FlashSaleBlock
            // The image and colour are cleared first, so nothing from an earlier render remains
            // before the branch below applies a background.
            cardBgImg.setImageURI("")
            cardBgImg.setBackgroundColor(Color.WHITE)
            // An empty bgImg falls back to bgColor; if that is null too, the white set above
            // stays.
            if (seckillSaleModule.bgImg.isEmpty()) {
                val bgColor = seckillSaleModule.bgColor
                bgColor?.run { cardBgImg.setBackgroundColor(this.argb) }
            } else {
                cardBgImg.setImageURI(seckillSaleModule.bgImg)
            }
            val cardContainerDrawable = GradientDrawable()
            val innerBgColor = seckillSaleModule.innerBgColor
            // A null innerBgColor falls back to the BgColorGrayNav resource colour.
            cardContainerDrawable.setColor(
                innerBgColor?.argb ?: ContextCompat.getColor(
                    context,
                    R.color.BgColorGrayNav
                )
            )
            cardContainerDrawable.cornerRadius = ViewUtils.dpToPxOrZero(context, 10).toFloat()
            if (seckillSaleModule.isHasFrame) {
                // The frame stroke width of 1 is in pixels, as GradientDrawable.setStroke takes
                // pixel widths.
                cardContainerDrawable.setStroke(
                    1,
                    ContextCompat.getColor(context, R.color.line_stroke)
                )
            }
            cardContainer.setBackground(cardContainerDrawable)
            val startTime = seckillSaleModule.timeLimitSlot.beginTime
            val endTime = seckillSaleModule.timeLimitSlot.endTime
            val now = AppConfig.getServerElapsedSeconds()
            // Count down to the start before it begins, to the end while it runs
            if (now < startTime) {
                // The time left is begin minus a fresh server reading; for example, begin 5000 and
                // a reading of 4400 gives 600.
                timeCountDownViewV2.setLeftTime(seckillSaleModule.timeLimitSlot.beginTime - AppConfig.getServerElapsedSeconds())
            } else if (startTime <= now && now <= endTime) {
                timeCountDownViewV2.setLeftTime(seckillSaleModule.timeLimitSlot.endTime - AppConfig.getServerElapsedSeconds())
            } else {
                // After endTime no countdown is set, and notifyModuleClick runs instead.
                notifyModuleClick()
            }
            seckillTitle.text = seckillSaleModule.seckillTitle
            saleTitle.text = seckillSaleModule.preferentialTitle
            saleSubTitle.text = seckillSaleModule.preferentialIntensity
            // The subtitle is hidden rather than left blank when preferentialIntensity is empty.
            saleSubTitle.visibility =
                if (seckillSaleModule.preferentialIntensity.isEmpty()) View.GONE else View.VISIBLE
            // The loop is given the time-limit groups with 3000L and false, and then startLoop is
            // called.
            goodsLoopView.start(seckillSaleModule.timeLimitSlot.groups, 3000L, false)
            goodsLoopView.startLoop()
            // Only the first on-sale group is used, and it must hold at least two items, since
            // indices 0 and 1 are read.
            val onSalePair = seckillSaleModule.onSaleSlot.groups[0]
            saleGoodsOne.setImageURI(onSalePair.second[0].photo.url)
            // Prices go through TextSpans.toDisplayText here, unlike the sized-prefix format used
            // in the tuan view.
            saleGoodsOneFinalPrice.text = TextSpans.toDisplayText(onSalePair.second[0].finalPrice)
            saleGoodsTwo.setImageURI(onSalePair.second[1].photo.url)
            saleGoodsTwoFinalPrice.text = TextSpans.toDisplayText(onSalePair.second[1].finalPrice)
            // A single listener covers the whole on-sale container and carries the full pair.
            onSaleContainer.setOnClickListener(ModuleClickListener3(this, onSalePair))
            // The view is made fully opaque only after all the data is bound.
            alpha = 1.0f
        }
    }

    override fun createContentView(layout: FrameLayout?) {
        // Inflates into layout, so the findViewById calls below search this view's tree.
        inflate(context, R.layout.module_seckill_and_sale, layout)
        cardBgImg = findViewById(R.id.card_bg_img)
        cardContainer = findViewById(R.id.card_container)
        timeCountDownViewV2 = findViewById(R.id.count_down_view)
        seckillTitle = findViewById(R.id.seckill_title)
        saleTitle = findViewById(R.id.sale_title)
        saleSubTitle = findViewById(R.id.sale_sub_title)
        goodsLoopView = findViewById(R.id.goodsLoopView)
        saleGoodsOne = findViewById(R.id.sale_goods_one)
        saleGoodsOneFinalPrice = findViewById(R.id.sale_goods_one_final_price)
        saleGoodsTwo = findViewById(R.id.sale_goods_two)
        saleGoodsTwoFinalPrice = findViewById(R.id.sale_goods_two_final_price)
        onSaleContainer = findViewById(R.id.on_sale_container)
        // The finish listener is set once here, not on each render as in the tuan view.
        timeCountDownViewV2.setTimeEndListsner(CountDownFinishListener(this))
    }
}
