/*
 * Wraps a DmnGoodsCardV3View in an AnalysisLinearLayout container inside a frame layout. init
 * inflates the card and makes this wrapper the card's add-cart callback. It also replaces the
 * card's own click listener, so a tap on the card body opens goods.action. Add-cart taps reach
 * onGoodsClick, which forwards them to the external listener or opens addCartAction. bindGoods
 * stores the goods for those paths and passes it on to the card.
 */
package com.zalmetra.international.home.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalmetra.component.ui.view.WDFrameLayout
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import app.click.SchemeRouter
import app.goods.listener.GoodsClickCallback
import analysis.judge.AnalysisView as AnalysisViewListener
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem

class DmnGoodsCardV3WrapView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : WDFrameLayout(context!!, attrs), GoodsClickCallback {

    /**
     * Exposure data is set on this container, not on the card.
     */
    private val container: ViewGroup = AnalysisLinearLayout(this.context)
    private var listener: GoodsClickCallback? = null
    private var cardView: DmnGoodsCardV3View? = null
    private var goods: SimpleGoods? = null

    override fun onGoodsClick(goods: SimpleGoods) {
        if (listener != null) {
            listener?.onGoodsClick(goods)
        } else {
            // Without an external listener, addCartAction is opened directly.
            SchemeRouter.openLink(this.context, goods.addCartAction)
        }
    }

    init {
        addView(container)
        // Inflated without attaching, then added to the container below, so the card sits inside
        // the container.
        cardView = LayoutInflater.from(this.context).inflate(R.layout.dmn_goods_item_two_one_v3, this, false) as DmnGoodsCardV3View
        cardView!!.setOnAddCartClickListener(this)
        // This overrides the listener the card set in onFinishInflate. A body tap opens
        // goods.action, and a null goods passes a null link.
        cardView?.setOnClickListener { v: View? -> SchemeRouter.openLink(this.context, goods?.action) }
        container.addView(cardView)
    }

    fun bindGoods(goods: SimpleGoods?, showAdd: Boolean) {
        this.goods = goods
        cardView?.setShowSpu(true)
        cardView?.bindGoods(goods, showAdd)
    }

    fun getMListener(): GoodsClickCallback? {
        return listener
    }

    /**
     * This and setOnAddCartClickListener write the same field, so the later call wins.
     */
    fun setMListener(listener: GoodsClickCallback?) {
        this.listener = listener
    }

    fun setOnAddCartClickListener(addCartListener: GoodsClickCallback?) {
        listener = addCartListener
    }

    fun setShowItemBorder(isShow: Boolean) {
        cardView?.setShowItemBorder(isShow)
    }

    fun setVisibleData(act: String?) {
        // Needs a bind with non-null goods first, or goods!! throws.
        if (container is AnalysisViewListener) {
            val data = ExposureItem(goods!!.action, act)
            (container as AnalysisViewListener).setData(data)
        }
    }
}
