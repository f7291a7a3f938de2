/*
 * Subtracts the input from a fixed Int widened to Long: with value 10 and input 3 the result is 7.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

internal class SubtractFromIntLambda(private val value: Int) : Function1<Long, Long> {
    operator override fun invoke(it: Long): Long {
        return value - it
    }
}
