/*
 * Renders a two-tile pre-sale card from a PreSaleModule2 in the same way as its V2 counterpart, on
 * a layout with a different structure. createContentView caches the root container and background
 * image, and renderModule paints the background and binds the first one or two tiles. Compared
 * with that class, the tip takes its colours from the button, the down payment shows the raw base
 * price in its own view, and there is no bottom bar or price colouring.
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
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem

class PreSaleTwoV3ModuleView(context: Context) : ModuleView(context, null) {
    companion object {
        /**
         * Index of the first tile; the second is read at START_INDEX + 1, so root_view needs at
         * least two children.
         */
        const val START_INDEX: Int = 0
    }

    /**
     * Assigned in createContentView, which must run before renderModule.
     */
    private lateinit var bgImage: NetImageView
    private lateinit var rootLayout: ViewGroup

    override fun renderModule(module: PageCard?) {
        // Non-PreSaleModule2 cards, including null, leave the view unchanged.
        if (module !is PreSaleModule2) return

        val bgImgUrl = module.bgImg.takeIf { !it.isNullOrBlank() }

        if (bgImgUrl != null) {
            bgImage.setImageURI(bgImgUrl)
            rootLayout.setBackgroundColor(Color.TRANSPARENT)
        } else {
            val bgColor = module.bgColor
            // Overwrites any earlier image so the root colour is visible.
            bgImage.setImageURI("")
            rootLayout.setBackgroundColor(bgColor?.argb ?: Color.TRANSPARENT)
        }

        // An empty goods list hides the card and binds nothing.
        if (module.preSaleGoods.isEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        bindGoodsItem(START_INDEX, module)

        // At most two goods are shown. With a single item the second tile is INVISIBLE and still
        // holds its place.
        if (module.preSaleGoods.size >= 2) {
            rootLayout.getChildAt(START_INDEX + 1).visibility = View.VISIBLE
            bindGoodsItem(START_INDEX + 1, module)
        } else {
            rootLayout.getChildAt(START_INDEX + 1).visibility = View.INVISIBLE
        }
    }

    /**
     * The index picks both the goods item and the child tile, so it must be valid in both.
     */
    private fun bindGoodsItem(index: Int, module: PreSaleModule2) {
        val goodsView = rootLayout.getChildAt(index)
        val goods = module.preSaleGoods[index]

        val analysisView = goodsView as? AnalysisView

        analysisView?.setData(ExposureItem(goods.action, module.type))

        // A blank inner URL falls through to innerBgColor. If that is null too, the tile
        // background stays unchanged.
        val innerBgImgUrl = module.innerBgImg.takeIf { !it.isNullOrBlank() }

        if (innerBgImgUrl != null) {
            goodsView.findViewById<NetImageView>(R.id.bg_img).setImageURI(innerBgImgUrl)
            goodsView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            val innerBgColor = module.innerBgColor
            if (innerBgColor != null) {
                goodsView.findViewById<NetImageView>(R.id.bg_img).setImageURI("")
                goodsView.setBackgroundColor(innerBgColor.argb)
            }
        }


        val textView = goodsView.findViewById<TextView>(R.id.goods_tips)
        // The tip is hidden but keeps its space when the limit is null or blank.
        if (goods.buyLimit2.isNullOrBlank()) {
            textView.visibility = View.INVISIBLE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = goods.buyLimit2

            val tipsColor = module.btnTextColor
            textView.setTextColor(tipsColor?.argb ?: Color.BLACK)

            val tipsBgColor = module.btnColor // 跟按钮背景色一致
            textView.background.setColorFilter(tipsBgColor?.argb ?: Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }

        val goodsImgView = goodsView.findViewById<NetImageView>(R.id.goods_img)
        goodsImgView.setImageURI(goods.photo.url)

        val titleView = goodsView.findViewById<TextView>(R.id.goods_title)
        titleView.text = goods.goodsName
        val titleColor = module.titleColor
        titleView.setTextColor(titleColor?.argb ?: Color.BLACK)

        // preSaleInfo must not be null for a shown goods item; the !! throws otherwise.
        goodsView.findViewById<TextView>(R.id.pre_sale_price).text = goods.preSaleInfo!!.finalPayPrice

        val downPaymentView = goodsView.findViewById<TextView>(R.id.down_payment_price)
        // Only the down-payment price gets the asset font here, loaded on each bind.
        downPaymentView.typeface = Typeface.createFromAsset(downPaymentView.context.assets, "fonts/OPPOSans-B.ttf")
        downPaymentView.text = goods.preSaleInfo!!.basePrice

        // With no btnTextColor, the tip label, currency symbol, price and arrow keep their earlier
        // colours.
        module.btnTextColor?.let {
            val btnTextColor = it.argb
            goodsView.findViewById<TextView>(R.id.down_payment_tip).setTextColor(btnTextColor)
            goodsView.findViewById<TextView>(R.id.down_payment_price_symbol).setTextColor(btnTextColor)
            goodsView.findViewById<TextView>(R.id.down_payment_price).setTextColor(btnTextColor)
            goodsView.findViewById<ImageView>(R.id.arrow_right).setColorFilter(btnTextColor)
        }

        goodsView.setOnClickListener(ModuleClickListener3(this, goods))

        // 预付按钮色值
        goodsView.findViewById<View>(R.id.down_payment_container).background.setColorFilter(
            module.btnColor?.argb ?: Color.BLACK, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Inflates the layout and caches the views used during rendering.
     */
    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.module_pre_sale_two_v3, layout)

        rootLayout = findViewById(R.id.root_view)
        bgImage = findViewById(R.id.bg_img)
    }
}
