/*
 * Provides lazy lookups of child views of GoodsDetailHbFqView. Each instance finds one view by id,
 * chosen by its kind, when it is invoked.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import android.widget.TextView
import com.zalmetra.mobileshop.R

/** `GoodsDetailHbFqView` 内各子 view 的查找。 */
internal class HbFqViewFinder(private val view: GoodsDetailHbFqView, private val kind: Int) : Function0<Any?> {
    /**
     * Kinds 0 to 3 give TextViews and any other value gives the root view. The result is null if
     * the id is absent.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> view.findViewById<TextView>(R.id.fq_num_desc)
            1 -> view.findViewById<TextView>(R.id.fq_tag)
            2 -> view.findViewById<TextView>(R.id.per_fq_price)
            3 -> view.findViewById<TextView>(R.id.price_prefix)
            else -> view.findViewById<View>(R.id.root)
        }
}
