/*
 * Fills the two-goods page that a CrossfadeSwitcher is switching to with the goods pair at the
 * given index from the subsidy slider view. An index past the end of the pairs list leaves the
 * page as it was. Each side gets its photo URL, its prices bound through the slider view's
 * bindPrice, and the goods action stored as the tag of its layout.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import ui.crossfade.CrossfadeSwitcher

/**
 * 补贴滑动商品视图绑定
 */
class SubsidySliderItemBinder(private val sliderView: SubsidySliderGoodsView) : CrossfadeSwitcher.OnSwitchListener {

    override fun onSwitch(nextView: View, index: Int) {
        // For example, with 3 pairs the last valid index is 2, so index 3 returns before any view
        // is touched.
        if (index > SubsidySliderGoodsView.getGoodsPairs(sliderView).size - 1) {
            return
        }
        val leftGoods = SubsidySliderGoodsView.getGoodsPairs(sliderView)[index].first
        val rightGoods = SubsidySliderGoodsView.getGoodsPairs(sliderView)[index].second

        val leftImg = nextView.findViewById(R.id.goods_img_left) as NetImageView
        val rightImg = nextView.findViewById(R.id.goods_img_right) as NetImageView

        val leftPrice = nextView.findViewById(R.id.subsidy_price_left) as TextView
        val leftMetaPrice = nextView.findViewById(R.id.subsidy_money_left) as TextView
        val leftSubsidyLayout = nextView.findViewById(R.id.goods_left) as RelativeLayout
        val rightPrice = nextView.findViewById(R.id.subsidy_price_right) as TextView
        val rightMetaPrice = nextView.findViewById(R.id.subsidy_money_right) as TextView
        val rightSubsidyLayout = nextView.findViewById(R.id.goods_right) as RelativeLayout
        leftImg.setImageURI(leftGoods.photo.url)
        sliderView.bindPrice(leftGoods, leftPrice, leftMetaPrice)
        rightImg.setImageURI(rightGoods.photo.url)
        sliderView.bindPrice(rightGoods, rightPrice, rightMetaPrice)
        leftSubsidyLayout.tag = leftGoods.action
        rightSubsidyLayout.tag = rightGoods.action
    }
}
