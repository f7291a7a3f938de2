/*
 * Fills the goods detail cell showing name, price, slogan and a low-stock hint. The view binding
 * is attached when inflation finishes. Each bindGoods call writes the name, applies a bundled font
 * to the final price, and copies fee type, currency symbol and final price from dmnInfo. It hides
 * the slogan when it is empty and shows the stock container only when isLowResidue is set.
 */
package com.zalmetra.international.goodsdetail.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailCell
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.databinding.GoodsNamePriceForeignBinding
import kotlin.jvm.JvmOverloads
import text.StringUtils

/**
 * 商品名称和价格
 */
class DmnGoodsNamePriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GoodsDetailCell(context, attrs), View.OnClickListener {

    /**
     * Assigned in onFinishInflate, so bindGoods before inflation finishes throws.
     */
    lateinit var binding: GoodsNamePriceForeignBinding

    override fun onClick(v: View?) {
        // 空实现
    }

    override fun bindGoods(goods: Goods) {
        binding.goodsName.text = goods.goodsName
        // The font is loaded from assets again on every bind; a missing asset makes
        // createFromAsset throw.
        val tf = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        binding.goodsFinalPrice.typeface = tf

        // Without dmnInfo the price fields are cleared.
        goods.dmnInfo?.let {
            binding.feeType.text = it.feeType
            binding.pricePrefix.text = it.symbol
            binding.goodsFinalPrice.text = it.finalPrice
        } ?: run {
            binding.feeType.text = ""
            binding.pricePrefix.text = ""
            binding.goodsFinalPrice.text = ""
        }

        //商品副标题描述
        if (StringUtils.isEmpty(goods.slogan)) {
            binding.goodsSlogon.visibility = GONE
        } else {
            binding.goodsSlogon.visibility = VISIBLE
            binding.goodsSlogon.text = goods.slogan
        }

        //商品销售情况1 库存状态 为"即将售罄"时显示
        binding.goodsStoreStatusContainer.visibility = if (goods.isLowResidue) VISIBLE else GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = GoodsNamePriceForeignBinding.bind(this)
    }

}
