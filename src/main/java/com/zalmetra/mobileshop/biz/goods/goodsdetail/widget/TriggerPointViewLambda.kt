/*
 * Looks up one child View of a GoodsDetailTriggerPointView by a fixed index on each invoke.
 * Indexes 0, 1 and 2 map to the image, subtitle and tag list, and any other index maps to the
 * title.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import com.zalmetra.mobileshop.R

internal class TriggerPointViewLambda(private val view: GoodsDetailTriggerPointView, val index: Int) : () -> View {
    override fun invoke(): View {
        return when (index) {
            0 -> view.findViewById(R.id.img)
            1 -> view.findViewById(R.id.sub_title)
            2 -> view.findViewById(R.id.tag_list)
            else -> view.findViewById(R.id.title)
        }
    }
}
