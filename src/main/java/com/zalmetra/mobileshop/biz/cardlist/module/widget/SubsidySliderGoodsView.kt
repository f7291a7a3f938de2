/*
 * Shows pairs of subsidised goods on two stacked item layouts, a front one and a back one, which a
 * CrossfadeSwitcher crossfades between. bindGoods fills the front with the first pair and, when
 * there is one, the back with the second pair. bindPrice writes each price and subsidy amount.
 * Each goods action is placed on the tag of its clickable half, and that half's
 * SubsidySliderClickListener gets only this view and a slot number from 0 to 3.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.goods.view.SubsidySliderClickListener
import app.security.TextSpans
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.protocol.VipInfo
import com.zalmetra.mobileshop.databinding.ModuleSubsidySliderItemBinding
import ui.crossfade.CrossfadeSwitcher
import strings.TextBuilder

class SubsidySliderGoodsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {

        const val INITIAL_INDEX = 0

        fun getGoodsPairs(view: SubsidySliderGoodsView): ArrayList<Pair<SimpleGoods, SimpleGoods>> =
                view.goodsPairs
    }

    private var flipController: CrossfadeSwitcher? = null
    /**
     * These initializers run before the init block below, because Kotlin runs initializers and
     * init blocks in the order they are written. That is why both bindings already exist when init
     * hands their roots to the switcher.
     */
    private var goodsFrontView: ModuleSubsidySliderItemBinding = ModuleSubsidySliderItemBinding.inflate(LayoutInflater.from(context), this, true)
    private var goodsBackView: ModuleSubsidySliderItemBinding = ModuleSubsidySliderItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Holds the list passed to bindGoods itself; it is not copied.
     */
    private var goodsPairs: ArrayList<Pair<SimpleGoods, SimpleGoods>> = ArrayList()

    init {
        flipController = CrossfadeSwitcher().also {
            it.setViews(goodsFrontView.root, goodsBackView.root)
            it.setListener(SubsidySliderItemBinder(this))
        }
    }

    fun bindGoods(goodsList: ArrayList<Pair<SimpleGoods, SimpleGoods>>) {

        goodsPairs = goodsList

        // An empty list returns before setPageCount, so whatever was bound last stays on screen.
        if (goodsPairs.size == 0) {
            return
        }
        flipController?.setPageCount(goodsPairs.size)

        var startIndex = INITIAL_INDEX
        // 当第一个item显示在goodsFrontView
        goodsList[startIndex].run {

            val goodsLeft = this.first
            val goodsRight = this.second

            // 左边goods
            goodsFrontView.goodsImgLeft.setImageURI(goodsLeft.photo.url)
            bindPrice(goodsLeft, goodsFrontView.subsidyPriceLeft, goodsFrontView.subsidyMoneyLeft)

            // 右边goods
            goodsFrontView.goodsImgRight.setImageURI(goodsRight.photo.url)
            bindPrice(goodsRight, goodsFrontView.subsidyPriceRight, goodsFrontView.subsidyMoneyRight)

            // The action goes on the view's tag rather than into the listener; the listener gets
            // only this view and a slot number, 0 or 1 on the front and 2 or 3 on the back.
            goodsFrontView.goodsLeft.tag = goodsLeft.action
            goodsFrontView.goodsLeft.setOnClickListener(SubsidySliderClickListener(this@SubsidySliderGoodsView, 0))
            goodsFrontView.goodsRight.tag = goodsRight.action
            goodsFrontView.goodsRight.setOnClickListener(SubsidySliderClickListener(this@SubsidySliderGoodsView, 1))
        }

        startIndex++
        // 第二个item显示在goodsBackView
        if (goodsList.size >= 2) {
            goodsList[startIndex].run {

                val goodsLeft = this.first
                val goodsRight = this.second

                // 左边goods
                goodsBackView.goodsImgLeft.setImageURI(goodsLeft.photo.url)
                bindPrice(goodsLeft, goodsBackView.subsidyPriceLeft, goodsBackView.subsidyMoneyLeft)

                // 右边goods
                goodsBackView.goodsImgRight.setImageURI(goodsRight.photo.url)
                bindPrice(goodsRight, goodsBackView.subsidyPriceRight, goodsBackView.subsidyMoneyRight)

                goodsBackView.goodsLeft.tag = goodsLeft.action
                goodsBackView.goodsRight.tag = goodsRight.action

                goodsBackView.goodsLeft.setOnClickListener(SubsidySliderClickListener(this@SubsidySliderGoodsView, 2))
                goodsBackView.goodsRight.setOnClickListener(SubsidySliderClickListener(this@SubsidySliderGoodsView, 3))
            }
        }
    }

    @SuppressLint("")
    fun bindPrice(goods: SimpleGoods, priceView: TextView, subsidyPriceView: TextView) {
        val price = goods.finalPrice
        val subsidyPrice = goods.subsidyPrice
        goods.vipInfo.run {
            if (this.vip || this.forceVip) {
                when (this.vipType) {
                    VipInfo.VipType.PT, VipInfo.VipType.OT -> priceView.text = TextSpans.toPlainText(this.originFinalPrice)
                    else -> priceView.text = TextSpans.toPlainText(price)
                }
            } else {
                priceView.text = TextSpans.toPlainText(price)
            }
        }
        // The subsidy view always shows subsidyPrice, whatever the VIP state.
        subsidyPriceView.text = TextBuilder.of("").append(subsidyPrice).toString()
    }

    fun stopFlipping() {
        // Delegates to the switcher's animateSwitch.
        flipController?.animateSwitch()
    }
}
