/*
 * Renders one pre-sale goods card. createContentView inflates the layout and stores its child
 * views in lateinit fields. renderModule then fills those views from a PageCard, so it must run
 * after createContentView or the unset fields throw. Rendering resolves the outer and inner
 * backgrounds, styles the tips label, fills the goods text, image and prices, applies any colours
 * that are set, and attaches click and exposure data. Optional colours that are null skip their
 * call, so those views keep their current colour.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.drawable.GradientBuilder
import app.home.block.PreSaleModule
import dimen.DimenUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import app.security.TextSpans
import app.card.PageCard

class PreSaleOneView(context: Context) : ModuleView(context, null) {

    private lateinit var rootLayout: AnalysisFrameLayout
    private lateinit var bgImg: NetImageView
    private lateinit var contentBgImg: NetImageView
    private lateinit var cardContainer: View
    private lateinit var goodsTips: TextView
    private lateinit var goodsImg: NetImageView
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

    /**
     * The layout is inflated into the given container, and each child is looked up by id from this
     * view afterwards.
     */
    override fun createContentView(layout: FrameLayout?) {
        inflate(context, R.layout.module_pre_sale_one_v2, layout)
        rootLayout = findViewById(R.id.root_view)
        bgImg = findViewById(R.id.bg_img)
        contentBgImg = findViewById(R.id.content_bg_img)
        cardContainer = findViewById(R.id.card_container)
        goodsTips = findViewById(R.id.goods_tips)
        goodsImg = findViewById(R.id.goods_img)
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

    /**
     * A null card or one that is not a PreSaleModule makes the safe cast return null, so nothing
     * is rendered and all views stay as they were.
     */
    override fun renderModule(m: PageCard?) {
        val data = m as? PreSaleModule
        data?.let {
            data.preSaleGoods?.let {
                // Exposure data is attached only when goods are present, and it pairs the goods
                // action with the card id.
                rootLayout.setData(ExposureItem(it.action, data.cardId))
            }

            // A null or blank bgImg falls to the colour branch. There the image is cleared with an
            // empty URI and the root gets bgColor, or transparent if that is absent. The image
            // branch does not reset the root colour.
            data.bgImg?.takeIf { it.isNotBlank() }?.let {
                bgImg.setImageURI(it)
            } ?: let {
                val bgColor = data.bgColor
                bgImg.setImageURI("")
                rootLayout.setBackgroundColor(bgColor?.argb ?: Color.TRANSPARENT)
            }

            // An inner image takes priority and makes the container transparent so the image shows
            // through. With no image and no innerBgColor, both views are left untouched.
            data.innerBgImg?.takeIf { it.isNotBlank() }?.let {
                contentBgImg.setImageURI(it)
                cardContainer.setBackgroundColor(Color.TRANSPARENT)
            } ?: let {
                data.innerBgColor?.let {
                    contentBgImg.setImageURI("")
                    cardContainer.setBackgroundColor(it.argb)
                }
            }

            // only the top-right corner of the tips label is rounded
            val cornerColor = data.cornerBgColor?.argb ?: Color.WHITE
            // Both colour arguments are the same, so the fill is solid. The radius array holds
            // four corner pairs, and only the second pair gets 5dp in pixels.
            goodsTips.background = GradientBuilder(
                cornerColor,
                cornerColor,
                floatArrayOf(
                    0f, 0f,
                    DimenUtils.dpToPx(context, 5).toFloat(),
                    DimenUtils.dpToPx(context, 5).toFloat(),
                    0f, 0f, 0f, 0f
                )
            ).build()

            val goodsTipsText = data.preSaleGoods?.buyLimit2

            goodsTips.text = goodsTipsText
            // Null or blank text hides the label with INVISIBLE rather than GONE, so its space
            // stays reserved and nearby views do not shift.
            if (goodsTipsText?.isNotBlank() == true) goodsTips.visibility = View.VISIBLE
            else goodsTips.visibility = View.INVISIBLE

            data.cornerTextColor?.let { goodsTips.setTextColor(it.argb) }

            data.preSaleGoods?.let {
                goodsTitle.text = it.slogan
                goodsDesc.text = it.goodsName
                // The image URL is read from photo without a null check.
                goodsImg.setImageURI(it.photo.url)
            }

            data.titleColor?.let { goodsTitle.setTextColor(it.argb) }
            data.sloganColor?.let { goodsDesc.setTextColor(it.argb) }

            data.priceColor?.let {
                preSaleTitle.setTextColor(it.argb)
                preSaleRmb.setTextColor(it.argb)
                preSalePrice.setTextColor(it.argb)
            }
            data.btnColor?.let {
                // SRC_ATOP tints the drawable already set on the container rather than replacing
                // it, so its shape is kept.
                downPaymentContainer.background.setColorFilter(it.argb, PorterDuff.Mode.SRC_ATOP)
            }
            data.btnTextColor?.let {
                downPayment.setTextColor(it.argb)
                arrowRight.setColorFilter(it.argb)
            }

            // Without preSaleInfo, the price and down-payment text keep their previous values. The
            // final price is shown as given, while basePrice is flattened to plain text before it
            // fills the string resource.
            data.preSaleGoods.let {
                it?.preSaleInfo?.let {
                    preSalePrice.text = it.finalPayPrice
                    preSalePrice.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
                    downPayment.text = context.getString(R.string.goods_detail_down_payment, TextSpans.toPlainText(it.basePrice))
                    downPayment.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
                }
            }
            contentContainer.setOnClickListener(ModuleClickListener3(this, data))
            // The bottom bar is always tinted, with white when priceBgColor is absent.
            bottomBar.background.setColorFilter(
                data.priceBgColor?.argb ?: Color.WHITE,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }
}
