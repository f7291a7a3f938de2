/*
 * Shows one group-buy goods card and reports its exposure. createContentView inflates the layout,
 * keeps references to the image, price, description and tag views, and styles the tag chips.
 * renderModule stores the SingleGoodsModule and fills those views. That stored module is later
 * read by updateTimeRange for exposure tracking and by onGoodsClick for navigation, so both must
 * run only after renderModule.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.card.PageCard
import app.drawable.StateDrawableBuilder
import app.home.block.SingleGoodsModule
import app.util3.ViewUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.SingleLineTagsView
import com.zalmetra.mobileshop.R
import exposure.ExposureTracker
import app.security.TextSpans
import app.click.SchemeRouter
import text.StringUtils

class TuanGoodsOneModuleView(context: Context?) : ModuleView(context, null) {
    /**
     * View fields are null until createContentView assigns them.
     */
    private var goodsImage: NetImageView? = null
    private var tuanPriceText: TextView? = null
    private var priceText: TextView? = null
    private var descText: TextView? = null
    private var tagsView: SingleLineTagsView? = null
    /**
     * Kept from the last render so that exposure and click handling can reach the goods.
     */
    private var goodsModule: SingleGoodsModule? = null

    /**
     * Reports the same visible time window for both the goods action and its add-to-cart action.
     * It throws if no module has been rendered yet.
     */
    override fun updateTimeRange(startTime: Long, endTime: Long) {
        ExposureTracker.trackExposure(
            goodsModule!!.goods.action,
            TrackingConstants.SOURCE,
            startTime,
            endTime
        )
        ExposureTracker.trackExposure(
            goodsModule!!.goods.addCartAction,
            TrackingConstants.SOURCE,
            startTime,
            endTime
        )
    }

    public override fun renderModule(module: PageCard) {
        // The cast throws ClassCastException for any other card type.
        goodsModule = module as SingleGoodsModule
        val goods = goodsModule!!.goods
        // Goods that are missing or have an empty id collapse the layout, and nothing else is
        // bound.
        if (goods == null || StringUtils.isEmpty(goods.goodsId)) {
            collapseLayout()
            return
        }
        resetLayoutSize()
        goodsImage!!.setImageURI(Uri.parse(goods.photo.url))
        tuanPriceText!!.text = goods.finalPrice
        descText?.text = goods.goodsName
        setOnClickListener(ModuleClickListener(this))
        // tuanAttr must be present for any goods with an id; the !! throws otherwise.
        tagsView?.setData(goods.tuanAttr!!.values)
        // Shows the non-activity price when it is non-empty and the final price otherwise. For
        // example, "" and "9.9" give "9.9".
        priceText?.text = TextSpans.toDisplayText(
            if (!StringUtils.isEmpty(goods.nonActivityFinalPrice)) goods.nonActivityFinalPrice else goods.finalPrice
        )
        tuanPriceText?.text = goods.tuanAttr!!.title
        val bgColor = goodsModule!!.bgColor
        // Falls back to white when the module has no background colour.
        if (bgColor != null) setBackgroundColor(bgColor.argb) else setBackgroundColor(Color.WHITE)
    }

    /**
     * Inflates the card and styles the tag chips once: 12-size text, a rounded light-yellow
     * background, padding converted from dp, and a child padding of 5 passed as-is.
     */
    public override fun createContentView(parent: FrameLayout) {
        inflate(context, R.layout.module_tuan_goods_one, parent)
        goodsImage = findViewById(R.id.module_goods_image)
        tuanPriceText = findViewById(R.id.module_tuan_goods_tuan_price)
        priceText = findViewById(R.id.module_tuan_goods_price)
        descText = findViewById(R.id.module_goods_desc)
        tagsView = findViewById(R.id.tagListView)
        tagsView?.let {
            it.setTextSize(12)
            it.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
            it.setItemBg(
                StateDrawableBuilder(
                    Color.parseColor("#FEF6A4"), 0, 0,
                    ViewUtils.dpToPxOrZero(context, 3)
                )
            )
            it.setItemPadding(
                ViewUtils.dpToPxOrZero(context, 2),
                ViewUtils.dpToPxOrZero(context, 1),
                ViewUtils.dpToPxOrZero(context, 2),
                ViewUtils.dpToPxOrZero(context, 1)
            )
            it.setChildPadding(5)
        }
    }

    companion object {
        @JvmStatic
        fun onGoodsClick(hostView: TuanGoodsOneModuleView, clickedView: View) {
            val module = hostView.goodsModule!!
            if (!StringUtils.isEmpty(module.goods.action)) {
                SchemeRouter.openLinkWithSource(hostView.getContext(), hostView.goodsModule!!.goods.action, hostView.goodsModule!!.extraParams)
            }
        }
    }
}
