/*
 * Renders a single recommended-goods card. renderModule stores the block in subsidyModule, then
 * either shows the placeholder when goodsId is empty or fills the image, prices, title, sale
 * status, click action and background. updateTimeRange later reads the stored block to report
 * exposure of both the goods action and the add-to-cart action for a time range. createContentView
 * must create the binding before any render.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import exposure.ExposureTracker
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.home.block.RecommendGoodsBlock
import app.card.PageCard
import app.click.SchemeRouter
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ModuleSubsidyGoodsOneBinding
import app.security.TextSpans
import text.StringUtils

// 「单品」模块
class SubsidyGoodsOneModuleView(context: Context?) : ModuleView(context, null) {

    /**
     * Set on every renderModule call, including the placeholder path. updateTimeRange dereferences
     * it with !!, so it throws if called before the first render.
     */
    private var subsidyModule: RecommendGoodsBlock? = null

    private lateinit var binding: ModuleSubsidyGoodsOneBinding

    override fun updateTimeRange(startTime: Long, endTime: Long) {
        ExposureTracker.track(subsidyModule!!.goods?.action, TrackingConstants.EXPOSURE_SOURCE, startTime, endTime)
        ExposureTracker.track(subsidyModule!!.goods?.addCartAction, TrackingConstants.EXPOSURE_SOURCE, startTime, endTime)
    }

    override fun fillPlaceholder(moduleData: PageCard, placeholderContainer: FrameLayout) {
        setBackgroundColor(Color.TRANSPARENT)
    }

    public override fun renderModule(moduleData: PageCard) {
        val module = moduleData as RecommendGoodsBlock
        subsidyModule = module
        val goods = module.goods
        // An empty goodsId hides the content, shows the placeholder and drops the click listener.
        // A listener set by an earlier render then no longer fires for this card.
        if (StringUtils.isEmpty(goods?.goodsId)) {
            contentView.visibility = View.INVISIBLE
            placeholderContainer.visibility = View.VISIBLE

            setOnClickListener(null)
            return
        }

        contentView.visibility = View.VISIBLE
        placeholderContainer.visibility = View.GONE

        binding.goodsImage.setImageURI(Uri.parse(module.goods?.photo?.imgBig))
        binding.subsidyMoney.text = TextSpans.formatPrice(module.subsidyPrice)
        binding.normalPrice.text = TextSpans.formatPrice(module.goods?.nonActivityFinalPrice)

        val vipInfo = module.goods?.vipInfo
        // The VIP original final price replaces finalPrice only when vipInfo exists and its VIP
        // flag is on. Otherwise the plain final price is shown.
        if (vipInfo != null && vipInfo.isVipEnabled) {
            binding.subsidyPrice.text = module.goods?.vipInfo?.originFinalPrice
        } else {
            binding.subsidyPrice.text = module.goods?.finalPrice
        }
        // The same asset font is loaded and applied to all four price fields on each render.
        binding.normalPrice.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding.subsidyMoney.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding.subsidyPriceSymbol.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding.subsidyPrice.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")

        binding.goodsTitle.text = module.goods?.goodsName
        // Not on sale takes priority over sold out. For example, isOnsell false with residueCount
        // 5 shows the not-on-sale tip. isOnsell true with residueCount 0 shows the sold-out tip.
        // The !! here throws if goods is null.
        if (!module.goods!!.isOnsell) {
            binding.status.visibility = View.VISIBLE
            binding.status.setText(R.string.not_on_sale_tips)
        } else if (module.goods!!.residueCount <= 0) {
            binding.status.visibility = View.VISIBLE
            binding.status.setText(R.string.sale_all_tips)
        } else {
            binding.status.visibility = View.GONE
        }

        // The listener reads the action when clicked and skips navigation when it is empty.
        // extraParams come from subsidyModule, which by then holds the latest rendered block.
        setOnClickListener {
            if (!StringUtils.isEmpty(module.goods?.action)) {
                SchemeRouter.openLinkWithSource(context, module.goods?.action, subsidyModule!!.extraParams)
            }
        }

        binding.saleCount.text = module.sellLabelText
        //背景色
        if (module.bgColor != null) {
            setBackgroundColor(module.bgColor!!.argb)
        }
    }

    override fun addDefaultImage(placeholderContainer: FrameLayout) {
        FrameLayout.inflate(context, R.layout.module_goods_one_left_v2_placeholder, placeholderContainer)
    }

    public override fun createContentView(parent: FrameLayout) {
        // The layout is attached to parent at once, and every binding field used in renderModule
        // comes from here.
        binding = ModuleSubsidyGoodsOneBinding.inflate(LayoutInflater.from(context), parent, true)
    }
}
