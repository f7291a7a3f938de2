/*
 * Shows up to three pre-sale goods cards. The first three children of root_view are the card
 * slots, filled by index. renderModule sets the module background from bgImg or bgColor, and hides
 * the whole module when the goods list is empty. When there are fewer than three goods, it leaves
 * the unused slots in place but invisible. bindGoodsItem fills one card with text from its
 * ModulePreSaleGoodsInfo and colors from the module. It falls back to fixed colors where a module
 * color is null.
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
import app.home.block.PreSaleModule2
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.goods.protocol.ModulePreSaleGoodsInfo
import app.card.PageCard
import analysis.judge.AnalysisView

class PreSaleThreeModuleView(context: Context) : ModuleView(context, null) {

    /**
     * Set in createContentView, which has to run before renderModule touches them.
     */
    private lateinit var bgImg: NetImageView
    private lateinit var rootView: ViewGroup

    override fun createContentView(layout: FrameLayout?) {
        inflate(context, R.layout.module_pre_sale_three, layout)
        bgImg = findViewById(R.id.bg_img)
        rootView = findViewById(R.id.root_view)
    }

    override fun renderModule(module: PageCard?) {
        // A null module, or one that is not a PreSaleModule2, leaves the view exactly as it was.
        val preSaleTwoModule = module as? PreSaleModule2 ?: return
        // A blank bgImg counts as missing. With an image, the root is made transparent so the
        // image shows through.
        preSaleTwoModule.bgImg?.takeIf { it.isNotBlank() }?.let {
            bgImg.setImageURI(it)
            rootView.setBackgroundColor(0)
        } ?: run {
            val color = preSaleTwoModule.bgColor
            bgImg.setImageURI("")
            rootView.setBackgroundColor(color?.argb ?: 0)
        }
        // The background has already been set above, but an empty goods list hides the module as a
        // whole.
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
                // INVISIBLE rather than GONE keeps the empty slot's space, so the cards before it
                // keep their size and place.
                rootView.getChildAt(1).visibility = View.INVISIBLE
            }
            if (preSaleTwoModule.preSaleGoods.size >= 3) {
                rootView.getChildAt(2).visibility = View.VISIBLE
                bindGoodsItem(2, preSaleTwoModule)
            } else {
                rootView.getChildAt(2).visibility = View.INVISIBLE
            }
        }
    }

    private fun bindGoodsItem(itemIndex: Int, preSaleTwoModule: PreSaleModule2) {
        val item = rootView.getChildAt(itemIndex)
        // Each goods entry has to be a ModulePreSaleGoodsInfo, or the cast throws.
        val goods = preSaleTwoModule.preSaleGoods[itemIndex] as ModulePreSaleGoodsInfo
        (item as? AnalysisView)?.setData(ExposureItem(goods.action, preSaleTwoModule.type))
        // A non-blank innerBgImg wins over innerBgColor. When both are missing, neither branch
        // runs and the card keeps whatever image and background it had before.
        preSaleTwoModule.innerBgImg?.takeIf { it.isNotBlank() }?.apply {
            item.findViewById<NetImageView>(R.id.bg_img).setImageURI(this)
            item.setBackgroundColor(0)
        } ?: preSaleTwoModule.innerBgColor?.also {
            item.findViewById<NetImageView>(R.id.bg_img).setImageURI("")
            item.setBackgroundColor(it.argb)
        }

        item.findViewById<TextView>(R.id.goods_tips).apply {
            // A blank buyLimit2 hides the tag with INVISIBLE, so the tag's space is kept.
            if (goods.buyLimit2.isNullOrBlank()) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                text = goods.buyLimit2
                setTextColor(preSaleTwoModule.btnTextColor?.argb ?: Color.WHITE)
                // Tints the tag's existing background drawable with btnColor, defaulting to white,
                // instead of replacing the drawable.
                background.setColorFilter(preSaleTwoModule.btnColor?.argb ?: Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            }
        }

        item.findViewById<NetImageView>(R.id.goods_img).setImageURI(goods.photo.url)

        item.findViewById<TextView>(R.id.goods_title).apply {
            text = goods.goodsName
            setTextColor(preSaleTwoModule.titleColor?.argb ?: Color.BLACK)
        }

        item.findViewById<TextView>(R.id.pre_sale_price).apply {
			//预售价
            typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
            // preSaleInfo is asserted non-null, so goods without it throw here and on the down
            // payment below.
            text = goods.preSaleInfo!!.finalPayPrice
        }

        item.findViewById<TextView>(R.id.down_payment_price).apply {
			//定金
            typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
            text = goods.preSaleInfo!!.basePrice
        }
        // When btnTextColor is null, the down payment price, its symbol, the tip and the arrow
        // keep the colors from the layout.
        preSaleTwoModule.btnTextColor?.argb?.also {
            item.findViewById<TextView>(R.id.down_payment_price).apply {
                setTextColor(it)
            }
            item.findViewById<ImageView>(R.id.arrow_right).apply {
                setColorFilter(it)
            }
            item.findViewById<TextView>(R.id.down_payment_price_symbol).apply {
                setTextColor(it)
            }
            item.findViewById<TextView>(R.id.down_payment_tip).apply {
                setTextColor(it)
            }
        }

        // priceColor covers the title, the currency sign and the pre-sale price together. Without
        // it, they keep the layout colors.
        preSaleTwoModule.priceColor?.also {
            item.findViewById<TextView>(R.id.pre_sale_title).setTextColor(it.argb)
            item.findViewById<TextView>(R.id.pre_sale_rmb).setTextColor(it.argb)
            item.findViewById<TextView>(R.id.pre_sale_price).setTextColor(it.argb)
        }
        // Each card gets its own click listener bound to its own goods.
        item.setOnClickListener(ModuleClickListener3(this@PreSaleThreeModuleView, goods))
        item.findViewById<View>(R.id.down_payment_container).background.apply {
            // The down payment button defaults to black when btnColor is null, while the tag above
            // defaults to white for the same color.
            setColorFilter(preSaleTwoModule.btnColor?.argb ?: Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
