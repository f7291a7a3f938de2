/*
 * Binds a PreSaleModule into a pre-sale card that shows an outer background, an inner card
 * background, a buy-limit corner tag, goods image and text, a final-pay price, and a down-payment
 * button. createContentView inflates the layout, sets the view ratio and assigns the lateinit view
 * fields. renderModule must run after createContentView because it reads those fields. Colours in
 * the block are optional: most of them are applied only when present, while the backgrounds and
 * the bottom bar fall back to transparent or white.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.home.block.PreSaleModule
import app.card.PageCard
import app.drawable.GradientBuilder
import app.security.TextSpans
import app.util3.ViewUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem

class PreSaleModuleView(context: Context) : ModuleView(context, null) {
    /**
     * Assigned in createContentView; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView19: AnalysisFrameLayout
    private lateinit var bgImage: NetImageView
    private lateinit var contentBgImage: NetImageView
    private lateinit var cardContainer: View
    private lateinit var goodsTips: TextView
    private lateinit var goodsImage: NetImageView
    private lateinit var goodsTitle: TextView
    private lateinit var goodsDesc: TextView
    private lateinit var preSaleTitle: TextView
    private lateinit var preSaleRmb: TextView
    private lateinit var preSalePrice: TextView
    private lateinit var downPaymentContainer: View
    private lateinit var downPayment: TextView
    private lateinit var arrowRight: ImageView
    private lateinit var contentContainer: View
    private lateinit var bottomBar: View

    override fun renderModule(module: PageCard?) {
        // Any other card type, or null, is ignored without binding.
        val preSaleModule = module as? PreSaleModule ?: return
        // Exposure data is attached to the root only when pre-sale goods exist.
        preSaleModule.preSaleGoods?.let { rootView19.setData(ExposureItem(it.action, preSaleModule.type)) }
        val bgUrl = preSaleModule.bgImg
        // A non-blank outer image wins; otherwise the image is reset and the root takes bgColor,
        // or transparent when that is absent.
        if (!bgUrl.isNullOrBlank()) {
            bgImage.setImageURI(bgUrl)
        } else {
            val bgColor = preSaleModule.bgColor
            bgImage.setImageURI("")
            rootView19.setBackgroundColor(bgColor?.argb ?: Color.TRANSPARENT)
        }

        val innerBgImage = preSaleModule.innerBgImg
        // An inner image makes the card transparent so the image shows through; with neither an
        // image nor an inner colour, the card keeps its previous background.
        if (!innerBgImage.isNullOrBlank()) {
            contentBgImage.setImageURI(innerBgImage)
            cardContainer.setBackgroundColor(Color.TRANSPARENT)
        } else {
            val innerBgColor = preSaleModule.innerBgColor
            if (innerBgColor != null) {
                contentBgImage.setImageURI("")
                cardContainer.background = GradientBuilder(innerBgColor.argb, ViewUtils.dpToPxOrZero(context, 5).toFloat()).build()
            }
        }

        // The corner tag background defaults to white when cornerBgColor is absent, with 5dp
        // rounding on only some of its corners.
        val tipsBg = preSaleModule.cornerBgColor?.argb ?: Color.WHITE
        goodsTips.background = GradientBuilder(tipsBg, tipsBg, floatArrayOf(0f, 0f, ViewUtils.dpToPxOrZero(context, 5).toFloat(), ViewUtils.dpToPxOrZero(context, 5).toFloat(), 0f, 0f, 0f, 0f)).build()

        val buyLimit = preSaleModule.preSaleGoods?.buyLimit2
        goodsTips.text = buyLimit
        // Without a buy limit the tag is hidden but keeps its space, and the goods image is
        // rounded 5dp on all corners; with a tag, one corner radius is set to zero.
        if (buyLimit.isNullOrBlank()) {
            goodsTips.visibility = View.INVISIBLE
            goodsImage.setCornerRadius(ViewUtils.dpToPxOrZero(context, 5))
        } else {
            goodsImage.setCornerRadii(ViewUtils.dpToPxOrZero(context, 5).toFloat(), 0f, ViewUtils.dpToPxOrZero(context, 5).toFloat(), ViewUtils.dpToPxOrZero(context, 5).toFloat())
            goodsTips.visibility = View.VISIBLE
        }

        preSaleModule.cornerTextColor?.let { goodsTips.setTextColor(it.argb) }

        preSaleModule.preSaleGoods?.let {
            goodsTitle.text = it.slogan
            goodsDesc.text = it.goodsName
            goodsImage.setImageURI(it.photo.url)
        }

        preSaleModule.titleColor?.let { goodsTitle.setTextColor(it.argb) }

        preSaleModule.sloganColor?.let { goodsDesc.setTextColor(it.argb) }

        preSaleModule.priceColor?.let {
            preSaleTitle.setTextColor(it.argb)
            preSaleRmb.setTextColor(it.argb)
            preSalePrice.setTextColor(it.argb)
        }

        // SRC_ATOP tints the button drawable with btnColor while keeping its shape.
        preSaleModule.btnColor?.let { downPaymentContainer.background.setColorFilter(it.argb, PorterDuff.Mode.SRC_ATOP) }
        preSaleModule.btnTextColor?.let {
            downPayment.setTextColor(it.argb)
            arrowRight.setColorFilter(it.argb)
        }

        // When preSaleInfo is null, the price and down-payment texts keep their previous values.
        preSaleModule.preSaleGoods?.let { goods ->
            val preSaleInfo = goods.preSaleInfo
            if (preSaleInfo != null) {
                preSalePrice.text = preSaleInfo.finalPayPrice
                // The down-payment string is formatted with the display text of basePrice.
                downPayment.text = context.getString(R.string.goods_detail_down_payment, TextSpans.toDisplayText(preSaleInfo.basePrice))
            }
        }

        contentContainer.setOnClickListener(ModuleClickListener3(this, preSaleModule))
        // The bottom bar is always tinted: priceBgColor if present, otherwise white.
        bottomBar.background.setColorFilter(preSaleModule.priceBgColor?.argb ?: Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }

    override fun createContentView(layout: FrameLayout?) {
        inflate(context, R.layout.module_pre_sale_one, layout)
        setRatioValue(2.640845f)

        rootView19 = findViewById(R.id.root_view)
        bgImage = findViewById(R.id.bg_img)
        contentBgImage = findViewById(R.id.content_bg_img)
        cardContainer = findViewById(R.id.card_container)
        goodsTips = findViewById(R.id.goods_tips)
        goodsImage = findViewById(R.id.goods_img)
        goodsTitle = findViewById(R.id.goods_title)
        goodsDesc = findViewById(R.id.goods_desc)
        preSaleTitle = findViewById(R.id.pre_sale_title)
        preSaleRmb = findViewById(R.id.pre_sale_rmb)
        preSalePrice = findViewById(R.id.pre_sale_price)
        downPaymentContainer = findViewById(R.id.down_payment_container)
        downPayment = findViewById(R.id.down_payment)
        arrowRight = findViewById(R.id.arrow_right)
        contentContainer = findViewById(R.id.content_container)
        bottomBar = findViewById(R.id.bottom_bar)
    }

    companion object {
        @JvmField
        val DEFAULT_MARGIN = 0
    }
}
