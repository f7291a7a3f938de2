/*
 * Resolves one TextView of a GoodsDetailRegularBuyView on demand. Each instance fixes an index
 * when it is constructed, and each invoke looks up the id mapped to that index with findViewById.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.widget.TextView
import com.zalmetra.mobileshop.R

/**
 * The index is not range-checked. Values 0 to 8 pick specific ids, and any other value, negatives
 * included, falls to the else id. Index 4 maps to progress_three and index 5 maps to progress_two.
 */
internal class RegularBuyTextLambda(private val view: GoodsDetailRegularBuyView, val index: Int) : () -> TextView {
    override fun invoke(): TextView {
        return when (index) {
            0 -> view.findViewById(R.id.num_choose_tv)
            1 -> view.findViewById(R.id.regular_discount)
            2 -> view.findViewById(R.id.regular_discount_prefix)
            3 -> view.findViewById(R.id.regular_progress_one)
            4 -> view.findViewById(R.id.regular_progress_three)
            5 -> view.findViewById(R.id.regular_progress_two)
            6 -> view.findViewById(R.id.send_rate_tv)
            7 -> view.findViewById(R.id.ship_fee_price_prefix)
            8 -> view.findViewById(R.id.ship_fee_price_zero_first)
            else -> view.findViewById(R.id.ship_fee_price_zero_last)
        }
    }
}
