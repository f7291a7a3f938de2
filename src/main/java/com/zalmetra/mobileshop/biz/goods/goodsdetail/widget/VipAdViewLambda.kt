/*
 * Looks up one child View of a GoodsDetailVipAdView by a fixed index on each invoke. Indexes 0 to
 * 3 pick the description, name, title and action views, and any other index returns the root view.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import com.zalmetra.mobileshop.R

internal class VipAdViewLambda(private val view: GoodsDetailVipAdView, val index: Int) : () -> View {
    override fun invoke(): View {
        return when (index) {
            0 -> view.findViewById(R.id.act_desc)
            1 -> view.findViewById(R.id.act_name)
            2 -> view.findViewById(R.id.act_title)
            3 -> view.findViewById(R.id.go_action)
            else -> view.findViewById(R.id.root)
        }
    }
}
