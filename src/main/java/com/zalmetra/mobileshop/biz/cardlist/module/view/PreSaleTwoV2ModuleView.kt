/*
 * Renders a pre-sale card holding at most two goods tiles. createContentView inflates the layout
 * and caches the root container and the background image. renderModule then reads a
 * PreSaleModule2, paints the card background and binds the first one or two children of that
 * container. Each tile gets exposure data, a background, a purchase-limit tip, image, title, final
 * price, a formatted down payment, colour tints and a click listener. Most colours the module
 * lacks fall back to fixed defaults, but a few leave the tile as it was.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import analysis.judge.AnalysisView
import app.card.PageCard
import app.home.block.PreSaleModule2
import app.security.TextSpans
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem

class PreSaleTwoV2ModuleView(context: Context) : ModuleView(context, null) {
    companion object {
        /**
         * Child index of the first goods tile; the second tile is read at START_INDEX + 1, so
         * root_view must have at least two children.
         */
        const val START_INDEX = 0
    }

    /**
     * Both lateinit fields are set in createContentView and must be set before renderModule, or
     * access throws.
     */
    private lateinit var bgImage: NetImageView
    private lateinit var rootLayout: ViewGroup

    /**
     * Only PreSaleModule2 cards are rendered. Any other card, or null, changes nothing.
     */
    override fun renderModule(module: PageCard?) {
        if (module is PreSaleModule2) {
            // A blank URL counts as absent, so a background image wins over bgColor only when it
            // has text.
            val bgImgUrl = module.bgImg.takeIf { !it.isNullOrBlank() }

            if (bgImgUrl != null) {
                bgImage.setImageURI(bgImgUrl)
                rootLayout.setBackgroundColor(Color.TRANSPARENT)
            } else {
                val bgColor = module.bgColor
                // Overwrites any image left by an earlier render so that the root colour shows
                // through.
                bgImage.setImageURI("")
                rootLayout.setBackgroundColor(bgColor?.argb ?: Color.TRANSPARENT)
            }

            // Without goods the whole card collapses and no tile is bound.
            if (module.preSaleGoods.isEmpty()) {
                visibility = View.GONE
                return
            } else {
                visibility = View.VISIBLE
            }

            bindGoodsItem(START_INDEX, module)

            // Goods past the second are never shown. With exactly one item, the second tile turns
            // INVISIBLE rather than GONE, so it still takes up its space in the row.
            if (module.preSaleGoods.size >= 2) {
                rootLayout.getChildAt(START_INDEX + 1).visibility = View.VISIBLE
                bindGoodsItem(START_INDEX + 1, module)
            } else {
                rootLayout.getChildAt(START_INDEX + 1).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Binds goods at index to the child at the same index. Both must exist, so callers pass only
     * indexes the size checks above allow.
     */
    private fun bindGoodsItem(index: Int, module: PreSaleModule2) {
        val goodsView = rootLayout.getChildAt(index)
        val goods = module.preSaleGoods[index]

        // Exposure data is set only when the tile is an AnalysisView; otherwise that step is
        // skipped.
        val analysisView = goodsView as? AnalysisView

        analysisView?.setData(ExposureItem(goods.action, module.type))

        // When neither an inner image nor an inner colour is given, the tile keeps whatever
        // background it had before.
        val innerBgImg = module.innerBgImg.takeIf { !it.isNullOrBlank() }

        if (innerBgImg != null) {
            goodsView.findViewById<NetImageView>(R.id.bg_img).setImageURI(innerBgImg)
            goodsView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            val innerBgColor = module.innerBgColor
            if (innerBgColor != null) {
                goodsView.findViewById<NetImageView>(R.id.bg_img).setImageURI("")
                goodsView.setBackgroundColor(innerBgColor.argb)
            }
        }

        val textView = goodsView.findViewById<TextView>(R.id.goods_tips)
        // A null or blank limit hides the tip but keeps its space. Otherwise corner colours are
        // used, with black text and a white tint as defaults.
        if (goods.buyLimit2.isNullOrBlank()) {
            textView.visibility = View.INVISIBLE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = goods.buyLimit2

            val tipsColor = module.cornerTextColor
            textView.setTextColor(tipsColor?.argb ?: Color.BLACK)

            val tipsBgColor = module.cornerBgColor
            // SRC_ATOP tints the tip's background drawable while keeping its shape.
            textView.background.setColorFilter(tipsBgColor?.argb ?: Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }

        val goodsImgView = goodsView.findViewById<NetImageView>(R.id.goods_img)
        goodsImgView.setImageURI(goods.photo.url)

        val titleView = goodsView.findViewById<TextView>(R.id.goods_title)
        titleView.text = goods.goodsName
        val titleColor = module.titleColor
        titleView.setTextColor(titleColor?.argb ?: Color.BLACK)

        val priceTextView = goodsView.findViewById<TextView>(R.id.pre_sale_price)
        // The font is loaded from assets again on every bind.
        priceTextView.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        // preSaleInfo must be set for every shown goods item; the !! throws otherwise.
        goodsView.findViewById<TextView>(R.id.pre_sale_price).text = goods.preSaleInfo!!.finalPayPrice

        val downPaymentTextView = goodsView.findViewById<TextView>(R.id.down_payment)
        downPaymentTextView.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        // The base price is converted for display and inserted into the down-payment string
        // resource.
        val downPayment = context.getString(
                R.string.goods_detail_down_payment,
                TextSpans.toDisplayText(goods.preSaleInfo!!.basePrice)
        )
        goodsView.findViewById<TextView>(R.id.down_payment).text = downPayment

        // Without btnTextColor, the down-payment text and arrow keep their earlier colours.
        module.btnTextColor?.let { color ->
            goodsView.findViewById<TextView>(R.id.down_payment).setTextColor(color.argb)
            goodsView.findViewById<ImageView>(R.id.arrow_right).setColorFilter(color.argb)
        }

        // priceColor recolours the pre-sale title, currency sign and price together; when it is
        // null they are left alone.
        val priceColor = module.priceColor
        if (priceColor != null) {
            goodsView.findViewById<TextView>(R.id.pre_sale_title).setTextColor(priceColor.argb)
            goodsView.findViewById<TextView>(R.id.pre_sale_rmb).setTextColor(priceColor.argb)
            goodsView.findViewById<TextView>(R.id.pre_sale_price).setTextColor(priceColor.argb)
        }

        goodsView.setOnClickListener(ModuleClickListener3(this, goods))

        // 底部bar色值
        goodsView.findViewById<View>(R.id.bottom_bar).background.setColorFilter(
            (module.priceBgColor?.argb ?: Color.WHITE), PorterDuff.Mode.SRC_ATOP)

        // 预付按钮色值
        goodsView.findViewById<View>(R.id.down_payment_container).background.setColorFilter(
            module.btnColor?.argb ?: Color.BLACK, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Inflates the layout into the given frame and caches the two views renderModule uses.
     */
    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.module_pre_sale_two_v2, layout)

        rootLayout = findViewById(R.id.root_view)
        bgImage = findViewById(R.id.bg_img)
    }
}
