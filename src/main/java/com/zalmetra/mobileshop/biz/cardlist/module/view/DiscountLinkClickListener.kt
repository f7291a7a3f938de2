/*
 * Routes a tap on a discount card through SchemeRouter with the parent view's context: index 0
 * opens the goods' add-to-cart action, and every other index opens the goods' main action.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import app.click.SchemeRouter
import app.home.block.PromotionGoodsBlock

internal class DiscountLinkClickListener(
    private val parentView: DiscountModuleView,
    private val discountModule: PromotionGoodsBlock,
    private val linkIndex: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        when (linkIndex) {
            0 -> SchemeRouter.openLink(parentView.context, discountModule.goods.addCartAction)
            else -> SchemeRouter.openLink(parentView.context, discountModule.goods.action)
        }
    }
}
