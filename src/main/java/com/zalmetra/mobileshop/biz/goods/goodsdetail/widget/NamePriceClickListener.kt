/*
 * Click listener for GoodsDetailNamePriceView whose action is chosen by a kind the caller passes
 * in.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity

class NamePriceClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 0, including negative values, goes to toggle with the clicked view.
        when (kind) {
            0 -> {
                val nameView = view
                ShoppingWebActivity.start2(nameView.context, "https://m.shop.example/rule/daigou", false)
            }
            else -> GoodsDetailNamePriceView.toggle(view, v)
        }
    }

    /** 0：打开代购规则页；其余：交由 GoodsDetailNamePriceView 处理。 */
    private val kind: Int

    private val view: GoodsDetailNamePriceView

    /**
     * kind is stored unchecked, so only 0 selects the web page.
     */
    constructor(b: GoodsDetailNamePriceView, i: Int) {
        this.kind = i
        this.view = b
    }
}
