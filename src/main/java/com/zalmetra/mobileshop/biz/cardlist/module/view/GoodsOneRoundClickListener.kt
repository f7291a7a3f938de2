/*
 * Sends a click on a goods item to one of two links. Variant 0 opens the goods' addCartAction, and
 * any other variant opens its action. Both pass along the owner module's extraParams.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

class GoodsOneRoundClickListener(val owner: GoodsOneRoundModuleView, val goods: SimpleGoods, val variant: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (variant) {
            0 -> SchemeRouter.openLinkWithSource(owner.context, goods.addCartAction, owner.getModule().extraParams)
            else -> SchemeRouter.openLinkWithSource(owner.context, goods.action, owner.getModule().extraParams)
        }
    }
}
