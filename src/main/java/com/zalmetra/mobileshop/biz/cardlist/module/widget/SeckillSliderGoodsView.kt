/*
 * Shows pairs of flash-sale goods on two stacked item layouts, a front one and a back one, which a
 * CrossfadeSwitcher crossfades between. bindGoods fills the front with the first pair and, when
 * there is one, the back with the second pair. Each clickable half gets a
 * SeckillSliderClickListener carrying a goods holder and a slot number from 0 to 3. The
 * companion's getGoodsPairs exposes the bound list to code outside this class.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.goods.view.SeckillSliderClickListener
import app.security.TextSpans
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.databinding.ModuleSeckillSliderItemBinding
import ui.crossfade.CrossfadeSwitcher
import kotlin.jvm.internal.Ref

class SeckillSliderGoodsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var flipController: CrossfadeSwitcher? = null
    private var goodsFrontView: ModuleSeckillSliderItemBinding
    private var goodsBackView: ModuleSeckillSliderItemBinding
    /**
     * Holds the list passed to bindGoods itself; it is not copied.
     */
    private var goodsPairs: ArrayList<Pair<SimpleGoods, SimpleGoods>> = ArrayList()

    companion object {

        const val INITIAL_INDEX = 0

        fun getGoodsPairs(view: SeckillSliderGoodsView): ArrayList<Pair<SimpleGoods, SimpleGoods>> =
                view.goodsPairs
    }

    init {
        // Both layouts are inflated with attachToRoot set to true, so they overlap inside this
        // FrameLayout.
        goodsFrontView = ModuleSeckillSliderItemBinding.inflate(LayoutInflater.from(context), this, true)
        goodsBackView = ModuleSeckillSliderItemBinding.inflate(LayoutInflater.from(context), this, true)

        flipController = CrossfadeSwitcher().also {
            it.setViews(goodsFrontView.root, goodsBackView.root)
            // The switcher is given both layout roots, the switch listener and, in bindGoods, the
            // page count.
            it.setListener(SeckillSliderItemBinder(this))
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
        // Each item's holders are passed to its click listeners; the second item gets its own
        val goodsLeft = Ref.ObjectRef<SimpleGoods>()
        // Ref.ObjectRef is a mutable holder, so a listener sees the goods stored in element when
        // the click happens.
        val goodsRight = Ref.ObjectRef<SimpleGoods>()
        // 当第一个item显示在goodsFrontView
        goodsList[startIndex].run {

            goodsLeft.element = this.first
            goodsRight.element = this.second

            // 左边goods
            goodsFrontView.goodsImgLeft.setImageURI(goodsLeft.element.photo.url)
            goodsFrontView.goodsPriceLeft.text = TextSpans.toPlainText(goodsLeft.element.finalPrice)

            // 右边goods
            goodsFrontView.goodsImgRight.setImageURI(goodsRight.element.photo.url)
            goodsFrontView.goodsPriceRight.text = TextSpans.toPlainText(goodsRight.element.finalPrice)

            // Slot numbers 0 and 1 are the left and right halves of the front layout; 2 and 3 are
            // the halves of the back layout.
            goodsFrontView.goodsLeft.setOnClickListener(SeckillSliderClickListener(this@SeckillSliderGoodsView, goodsLeft, 0))
            goodsFrontView.goodsRight.setOnClickListener(SeckillSliderClickListener(this@SeckillSliderGoodsView, goodsRight, 1))

        }

        startIndex++
        // 第二个item显示在goodsBackView
        if (goodsList.size >= 2) {
            goodsList[startIndex].run {
                val goodsLeft = Ref.ObjectRef<SimpleGoods>()
                val goodsRight = Ref.ObjectRef<SimpleGoods>()

                goodsLeft.element = this.first
                goodsRight.element = this.second

                // 左边goods
                goodsBackView.goodsImgLeft.setImageURI(goodsLeft.element.photo.url)
                goodsBackView.goodsPriceLeft.text = TextSpans.toPlainText(goodsLeft.element.finalPrice)

                // 右边goods
                goodsBackView.goodsImgRight.setImageURI(goodsRight.element.photo.url)
                goodsBackView.goodsPriceRight.text = TextSpans.toPlainText(goodsRight.element.finalPrice)

                goodsBackView.goodsLeft.setOnClickListener(SeckillSliderClickListener(this@SeckillSliderGoodsView, goodsLeft, 2))
                goodsBackView.goodsRight.setOnClickListener(SeckillSliderClickListener(this@SeckillSliderGoodsView, goodsRight, 3))
            }
        }
    }

    fun stopFlipping() {
        // Delegates to the switcher's animateSwitch.
        flipController?.animateSwitch()
    }
}
