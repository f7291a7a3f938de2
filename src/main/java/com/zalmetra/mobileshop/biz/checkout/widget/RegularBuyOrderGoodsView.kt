/*
 * Displays a periodic purchase order's goods, inflating its layout through view binding and giving
 * four of its text views one font asset.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zalmetra.mobileshop.databinding.CheckOrderRegularGoodsViewBinding

/**
 * 周期购订单商品展示
 */
class RegularBuyOrderGoodsView (
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs) {
    lateinit var binding: CheckOrderRegularGoodsViewBinding

    init {
        // Inflating with attachToParent true adds the layout to this view; each typeface line
        // loads the font from assets separately, and construction throws if the asset is absent.
        binding = CheckOrderRegularGoodsViewBinding.inflate(LayoutInflater.from(context), this, true)
        binding.periodNum.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding.regularPrice.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding.pricePrefix.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding.periodWithPrice.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
    }
}
