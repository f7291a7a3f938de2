/*
 * Shows the SPU name and a tab for each SPU attribute, selects the tab whose value matches the
 * current goodsId, and reports tab picks to an OnSpuChangeListener. The views are found in
 * onFinishInflate, so bindGoods before inflation only touches nulls. selectSkuTab turns a tab
 * position into the listener callback, using the goods the tab listener was created with.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods

class GoodsDetailSpuTabView(context: Context, attrs: AttributeSet) : GoodsDetailCell(context, attrs) {
    private var nameView: TextView? = null
    private var spuChangeListener: OnSpuChangeListener? = null
    private var tabLayout: GoodsDetailSkuSlidingTabLayout? = null

    interface OnSpuChangeListener {
        fun onSpuChanged(position: Int, spuId: String)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        nameView = findViewById<TextView>(R.id.spu_primary_name)
        tabLayout = findViewById<GoodsDetailSkuSlidingTabLayout>(R.id.goods_sku_tab)
    }

    /**
     * A null goods leaves the earlier bind in place.
     */
    override fun bindGoods(goods: Goods?) {
        if (goods == null) {
            return
        }
        nameView?.text = goods.spuName
        tabLayout?.setTabData(goods.spuAttrs)

        // select the tab of the current goods, -1 if none matches
        val index = goods.spuAttrs?.indexOfFirst { it.value == goods.goodsId } ?: -1
        // The selection is posted so that it runs after the tab data set above has been handled,
        // and -1 is passed on when nothing matches.
        tabLayout?.post { tabLayout!!.setCurrentTab(index) }

        tabLayout?.setOnTabSelectListener(com.facebook.imagepipeline.cache.TwoValueListener(this, goods))
    }

    companion object {
        /** A tab click of the SPU tabs (GoodsDetailSkuSlidingTabLayout) selects that SPU. */
        @JvmStatic
        fun selectSkuTab(view: GoodsDetailSpuTabView, goods: Goods, position: Int) {
            // The position must be a valid index into spuAttrs, and spuAttrs must not be null, or
            // this throws.
            val attr = goods.spuAttrs!![position]
            view.spuChangeListener?.onSpuChanged(position, attr.value)
        }
    }


    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun setOnSpuChangeListener(listener: OnSpuChangeListener) {
        spuChangeListener = listener
    }

}
