/*
 * Renders a GoodsVideoBlock page card as one DmnGoodsCardV3View and records exposure data for it.
 * createContentView inflates the layout into the wrapper and must run before renderModule or the
 * setters, since they all use mBinding.
 */
package com.zalmetra.international.home.card

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.card.PageCard
import app.home.block.GoodsVideoBlock
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.databinding.DmnModuleRecGoodsBinding

class DmnRecGoodsModuleView : ModuleView {

    private lateinit var mBinding: DmnModuleRecGoodsBinding

    constructor(context: Context?) : super(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun renderModule(pageCard: PageCard?) {
        // A card that is not a GoodsVideoBlock, or one with no goods, returns early and leaves the
        // view unchanged.
        val goodsVideoBlock = pageCard as? GoodsVideoBlock
        // 商品数据
        val item = goodsVideoBlock?.goods ?: return
        // Passing false always hides the add-cart button.
        mBinding.goodsView.bindGoods(item, false)
        // The act tag is "rec_" plus the card id, so cardId 12 gives "rec_12".
        setData(ExposureItem(item.action, "rec_${goodsVideoBlock.cardId}"))
    }

    override fun createContentView(wrapper: FrameLayout?) {
        mBinding = DmnModuleRecGoodsBinding.inflate(LayoutInflater.from(context), wrapper, true)
        // setShowItemBorder(true) later replaces this white background with the border drawable.
        mBinding.goodsView.setBackgroundColor(Color.WHITE)
    }

    fun setShowItemBorder(isShow: Boolean) {
        mBinding.goodsView.setShowItemBorder(isShow)
    }

    fun setShowSpu(isShow: Boolean) {
        mBinding.goodsView.setShowSpu(isShow)
    }

    fun getGoodsCardView(): DmnGoodsCardV3View {
        return mBinding.goodsView
    }
}
