/*
 * Renders a ClosedownGoodsBlock into a bound card: a rounded, bordered drawable whose fill depends
 * on the block's background color, the goods image and text, a price bar, two click listeners and
 * a sale-status tip. renderModule also stores the block so that updateTimeRange can report
 * exposure of the goods action for a time window.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.home.block.ClosedownGoodsBlock
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ModuleDiscountGraphBinding
import exposure.ExposureTracker
import app.card.PageCard
import dimen.DimenUtils

class GraphModuleView(context: Context) : ModuleView(context, null) {

    private lateinit var mBinding: ModuleDiscountGraphBinding
    /**
     * Null until the first renderModule call, so exposure reports made before rendering do
     * nothing.
     */
    private var module3: ClosedownGoodsBlock? = null

    override fun createContentView(layout: FrameLayout?) {
        mBinding = ModuleDiscountGraphBinding.inflate(LayoutInflater.from(context), layout, true)
    }

    override fun updateTimeRange(startTimeMill: Long, endTimeMill: Long) {
        module3?.run {
            ExposureTracker.trackExposure(this.goods.action, TrackingConstants.MODULE, startTimeMill, endTimeMill)
        }
    }

    override fun renderModule(module: PageCard) {
        val d = module as ClosedownGoodsBlock
        val m = d
        module3 = m

        val bgColor = m.bgColor
        val grayColor = 0xFFF8F8F8.toInt()

        val bg = GradientDrawable().apply {
            // The border is 1px wide and transparent when the block has no border color; corners
            // are 10dp.
            setStroke(1, m.borderColor?.argb ?: Color.TRANSPARENT)
            cornerRadius = DimenUtils.dpToPxOrZero(context, 10).toFloat()
        }

        // A distinctive background (not null, white or transparent) goes on the root and the card
        // is filled white; otherwise the root is transparent and the card uses the light gray
        // fill.
        if (bgColor != null && bgColor.argb != Color.WHITE && bgColor.argb != Color.TRANSPARENT) {
            bg.setColor(Color.WHITE)
            mBinding.rootLayout.setBackgroundColor(bgColor.argb)
        } else {

            bg.setColor(grayColor)
            mBinding.rootLayout.setBackgroundColor(Color.TRANSPARENT)
        }

        mBinding.cardContainer.background = bg

        mBinding.cardBgImg.setImageURI(d.cardBgImg)
        val cardView = mBinding
        cardView.goodsImage.setGifUrl(m.goods.photo.url)
        cardView.goodsTitle.text = m.goods.slogan
        cardView.goodsName.text = m.goods.goodsName

        cardView.priceBar.goodsPrice.text = m.goods.finalPrice
        // Index 0 marks the buy button and index 1 the whole card, both using the same listener
        // class.
        cardView.priceBar.buyBtn.setOnClickListener(GraphModuleClickListener(this, d, 0))
        cardView.cardContainer.setOnClickListener(GraphModuleClickListener(this, d, 1))

        cardView.goodsIcon.setGifUrl(d.promotionTagImg)

        cardView.priceBar.bottomTag.text = d.closedownText
        cardView.priceBar.buyBtn.text = d.addBtnText

        // Off-sale takes precedence over sold-out; a residueCount of zero or below shows the
        // sold-out tip only for goods that are on sale.
        if (!m.goods.isOnsell) {
            cardView.status.visibility = View.VISIBLE
            cardView.status.setText(R.string.not_on_sale_tips)
        } else {
            if (m.goods.residueCount <= 0) {
                cardView.status.visibility = View.VISIBLE
                cardView.status.setText(R.string.sale_all_tips)
            } else {
                cardView.status.visibility = View.GONE
            }
        }
    }

}
