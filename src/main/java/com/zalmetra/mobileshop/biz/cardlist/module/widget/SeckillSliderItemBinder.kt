/*
 * Fills the two-goods page that a CrossfadeSwitcher is switching to, reading the pair at the given
 * index from the slider view's goods pairs. For each side it loads the photo URL into the image,
 * shows the final price as plain text, and attaches a click listener carrying the slider view, the
 * goods and its side.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget

import android.view.View
import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import ui.crossfade.CrossfadeSwitcher
import app.goods.view.SeckillSliderGoodsClickListener
import app.security.TextSpans

/**
 * 秒杀滑动商品视图绑定
 */
class SeckillSliderItemBinder(private val sliderView: SeckillSliderGoodsView) : CrossfadeSwitcher.OnSwitchListener {

    override fun onSwitch(nextView: View, index: Int) {
        val leftGoods = SeckillSliderGoodsView.getGoodsPairs(sliderView)[index].first
        val rightGoods = SeckillSliderGoodsView.getGoodsPairs(sliderView)[index].second

        val leftImg = nextView.findViewById(R.id.goods_img_left) as NetImageView
        val leftFinalPrice = nextView.findViewById(R.id.goods_price_left) as TextView
        val rightImg = nextView.findViewById(R.id.goods_img_right) as NetImageView
        val rightFinalPrice = nextView.findViewById(R.id.goods_price_right) as TextView

        leftImg.setImageURI(leftGoods.photo.url)
        leftFinalPrice.text = TextSpans.toPlainText(leftGoods.finalPrice)

        rightImg.setImageURI(rightGoods.photo.url)
        rightFinalPrice.text = TextSpans.toPlainText(rightGoods.finalPrice)
        // The last argument is the slot position: 0 for the left goods here and 1 for the right.
        leftImg.setOnClickListener(SeckillSliderGoodsClickListener(sliderView, leftGoods, 0))
        rightImg.setOnClickListener(SeckillSliderGoodsClickListener(sliderView, rightGoods, 1))
    }
}
