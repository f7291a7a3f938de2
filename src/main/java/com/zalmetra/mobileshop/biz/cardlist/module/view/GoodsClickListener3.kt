/*
 * Handles a click by opening the goods item's action link through SchemeRouter, using the context
 * of the owning promotion view, whatever the kind value is.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import app.click.SchemeRouter
import android.view.View
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

class GoodsClickListener3(val owner: CornfieldPromotionView, val goods: SimpleGoods, val kind : Int) : View.OnClickListener{

    override  fun onClick(v : View){
        when (kind) {
            0 -> SchemeRouter.openLink(owner.context, goods.action)
            1 -> SchemeRouter.openLink(owner.context, goods.action)
            else -> SchemeRouter.openLink(owner.context, goods.action)
        }
    }
}
