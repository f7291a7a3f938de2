/*
 * Shows an add-on goods offer on the checkout page with a check box. The constructor inflates the
 * layout through view binding. bind fills the image, name and price, sets the price fonts and
 * wires every click. The goods area and the help link go to ClickDispatcher, the check row flips
 * the box, and the change link calls the listener's onBuyClick. Each check change is passed to the
 * listener and hides the change link while the box is checked.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.dispatch.ClickDispatcher
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.databinding.CheckOrderPassinglyBuyViewBinding

/**
 * Passingly buy goods view.
 */
class CheckOrderPassinglyBuyView : FrameLayout {
    private val binding: CheckOrderPassinglyBuyViewBinding
    private var changedListener: OnPassinglyBuyChangedListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // attachToParent is true, so the inflated layout becomes this FrameLayout's child.
        binding = CheckOrderPassinglyBuyViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Bind.
     *
     * @param goods      The goods.
     * @param helpAction The help action.
     */
    fun bind(goods: SimpleGoods, helpAction: String) {
        binding.passinglyBuyGoodsImg.setGifUrl(goods.photo.url)
        binding.passinglyBuyGoodsName.text = goods.goodsName
        binding.passinglyBuyGoodsPrice.text = goods.finalPrice
        // The same asset font goes on the symbol and the price, loaded again on each bind.
        binding.passinglyBuyGoodsPriceSymbol.typeface = Typeface.createFromAsset(this@CheckOrderPassinglyBuyView.context.assets, "fonts/OPPOSans-B.ttf")
        binding.passinglyBuyGoodsPrice.typeface = Typeface.createFromAsset(this@CheckOrderPassinglyBuyView.context.assets, "fonts/OPPOSans-B.ttf")
        // The goods area dispatches with this view and the goods; the help link below dispatches
        // the helpAction string the same way.
        binding.passinglyBuyGoodsLayout.setOnClickListener(ClickDispatcher(this, goods))
        // Set in bind, so check changes before the first bind reach no listener.
        binding.checkBtn.setOnCheckedChangeListener { buttonView, isChecked -> onCheckedChanged(buttonView, isChecked) }
        // Flipping the box fires the check listener set just above.
        binding.checkBtnLayout.setOnClickListener { binding.checkBtn.isChecked = !binding.checkBtn.isChecked }
        binding.passinglyBuyGoodsHelp.setOnClickListener(ClickDispatcher(this, helpAction))
        // Does nothing when no listener is set.
        binding.passinglyBuyGoodsChange.setOnClickListener { changedListener?.onBuyClick() }
    }

    /**
     * The listener is notified first; after that the change link is shown only while the box is
     * unchecked.
     */
    fun onCheckedChanged(buttonView: android.widget.CompoundButton, isChecked: Boolean) {
        changedListener?.onCheckChanged(isChecked)
        if (isChecked) {
            binding.passinglyBuyGoodsChange.visibility = View.GONE
        } else {
            binding.passinglyBuyGoodsChange.visibility = View.VISIBLE
        }
    }

    fun getOnPassinglyBuyChangedListener(): OnPassinglyBuyChangedListener? {
        return changedListener
    }

    fun setOnPassinglyBuyChangedListener(listener: OnPassinglyBuyChangedListener?) {
        changedListener = listener
    }

    /**
     * 透传购买变更监听器
     */
    interface OnPassinglyBuyChangedListener {
        /**
         * On Check Changed
         *
         * @param isChecked 是否已经选中透传购买
         */
        fun onCheckChanged(isChecked: Boolean)

        /**
         * On Buy Click
         */
        fun onBuyClick()
    }

    companion object {
        /** The check box row's and the change link's clicks in the form PassinglyBuyClickListener calls. */
        @JvmStatic
        fun onToggleCheckBox(view: CheckOrderPassinglyBuyView, v: View) {
            // Fires onCheckedChanged once bind has wired the check box.
            view.binding.checkBtn.isChecked = !view.binding.checkBtn.isChecked
        }

        @JvmStatic
        fun onBuyButtonClick(view: CheckOrderPassinglyBuyView, v: View) {
            // Does nothing when no listener is set.
            view.changedListener?.onBuyClick()
        }
    }
}
