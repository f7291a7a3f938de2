/*
 * Shows up to two pre-sale goods cards, the first two children of root_view. It follows the same
 * flow: renderModule handles the module background and visibility, and bindGoodsItem fills the
 * card at each index. Card, corner tag and button backgrounds are built as new drawables with
 * GradientBuilder and a 5 dp radius, instead of tinting the layout's drawables. The corner tag
 * uses its own cornerBgColor and cornerTextColor. The down payment is shown through a formatted
 * string, while the final price is shown as given.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.home.block.PreSaleModule2
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.goods.protocol.ModulePreSaleGoodsInfo
import app.drawable.GradientBuilder
import app.card.PageCard
import app.security.TextSpans
import analysis.judge.AnalysisView
import dimen.DimenUtils

class PreSaleTwoModuleView(context: Context) : ModuleView(context, null) {

    /**
     * Set in createContentView, which has to run before renderModule.
     */
    private lateinit var rootView: ViewGroup
    private lateinit var bgImg: NetImageView

    override fun createContentView(layout: FrameLayout?) {
        inflate(context, R.layout.module_pre_sale_two, layout)
        rootView = findViewById(R.id.root_view)
        bgImg = findViewById(R.id.bg_img)
    }

    override fun renderModule(module: PageCard?) {
        // Anything other than a PreSaleModule2, null included, leaves the view unchanged.
        val preSaleTwoModule = module as? PreSaleModule2 ?: return
        preSaleTwoModule.bgImg?.takeIf { it.isNotBlank() }?.let {
            bgImg.setImageURI(it)
            rootView.setBackgroundColor(0)
        } ?: run {
            val color = preSaleTwoModule.bgColor
            bgImg.setImageURI("")
            rootView.setBackgroundColor(color?.argb ?: 0)
        }
        // An empty goods list hides the whole module, after its background has been set.
        if (preSaleTwoModule.preSaleGoods.isEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
            bindGoodsItem(0, preSaleTwoModule)
            if (preSaleTwoModule.preSaleGoods.size >= 2) {
                rootView.getChildAt(1).visibility = View.VISIBLE
                bindGoodsItem(1, preSaleTwoModule)
            } else {
                // INVISIBLE keeps the second slot's space, so the first card keeps its size.
                rootView.getChildAt(1).visibility = View.INVISIBLE
            }
        }
    }

    private fun bindGoodsItem(itemIndex: Int, preSaleTwoModule: PreSaleModule2) {
        val item = rootView.getChildAt(itemIndex)
        // Goods entries have to be ModulePreSaleGoodsInfo, or the cast throws.
        val goods = preSaleTwoModule.preSaleGoods[itemIndex] as ModulePreSaleGoodsInfo
        (item as? AnalysisView)?.setData(ExposureItem(goods.action, preSaleTwoModule.type))
        // The 5 dp radius is converted to pixels once per bind and reused for the card, the tag
        // and the button.
        val borderRadius = DimenUtils.toPixels(context, 5).toFloat()
        // An image wins over innerBgColor. When both are missing, the card keeps its earlier image
        // and background.
        preSaleTwoModule.innerBgImg?.takeIf { it.isNotBlank() }?.also {
            item.findViewById<NetImageView>(R.id.bg_img).setImageURI(it)
            item.setBackgroundColor(0)
        } ?: preSaleTwoModule.innerBgColor?.also {
            item.findViewById<NetImageView>(R.id.bg_img).setImageURI("")
            val bgImgBuilder = GradientBuilder(it.argb, borderRadius)
            item.background = bgImgBuilder.build()
        }

        item.findViewById<TextView>(R.id.goods_tips).apply {
            // A blank buyLimit2 hides the tag but keeps its space.
            if (goods.buyLimit2.isNullOrBlank()) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                text = goods.buyLimit2
                setTextColor(preSaleTwoModule.cornerTextColor?.argb ?: Color.BLACK)
                // The same color is passed twice. In the radius array, the first and third pairs
                // are rounded and the second and fourth are 0.
                background = GradientBuilder(
                    preSaleTwoModule.cornerBgColor?.argb ?: Color.WHITE,
                    preSaleTwoModule.cornerBgColor?.argb ?: Color.WHITE,
                    floatArrayOf(borderRadius.toFloat(), borderRadius.toFloat(), 0f, 0f, borderRadius.toFloat(), borderRadius.toFloat(), 0f, 0f)
                ).build()
            }
        }
        item.findViewById<NetImageView>(R.id.goods_img).setImageURI(goods.photo.url)
        item.findViewById<TextView>(R.id.goods_title).also {
            it.text = goods.goodsName
            val titleColor = preSaleTwoModule.titleColor?.argb ?: Color.BLACK
            it.setTextColor(titleColor)
        }
        item.findViewById<TextView>(R.id.pre_sale_price).also {
            // preSaleInfo is asserted non-null, so goods without it throw here.
            it.text = goods.preSaleInfo!!.finalPayPrice
        }
        // A new rounded drawable is built on every bind, black when btnColor is null.
        item.findViewById<View>(R.id.down_payment_container).background =
            GradientBuilder(preSaleTwoModule.btnColor?.argb ?: Color.BLACK, borderRadius).build()
        item.findViewById<TextView>(R.id.down_payment).also {
            // The down payment goes through TextSpans and the goods_detail_down_payment
            // string. pre_sale_price above is shown unformatted.
            it.text = context.getString(R.string.goods_detail_down_payment, TextSpans.toPlainText(goods.preSaleInfo!!.basePrice))
        }
        // When btnTextColor is null, the down payment text and the arrow keep their layout colors.
        preSaleTwoModule.btnTextColor?.argb?.also {
            item.findViewById<TextView>(R.id.down_payment).apply {
                setTextColor(it)
            }
            item.findViewById<ImageView>(R.id.arrow_right).apply {
                setColorFilter(it)
            }
        }
        // priceColor applies to the title, the currency sign and the price together.
        preSaleTwoModule.priceColor?.also {
            item.findViewById<TextView>(R.id.pre_sale_title).setTextColor(it.argb)
            item.findViewById<TextView>(R.id.pre_sale_rmb).setTextColor(it.argb)
            item.findViewById<TextView>(R.id.pre_sale_price).setTextColor(it.argb)
        }
        // Each card opens its own goods.
        item.setOnClickListener(ModuleClickListener3(this@PreSaleTwoModuleView, goods))
        item.findViewById<View>(R.id.bottom_bar).background.apply {
            // The bottom bar's existing drawable is tinted with priceBgColor, or white when it is
            // null.
            setColorFilter(preSaleTwoModule.priceBgColor?.argb ?: Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
