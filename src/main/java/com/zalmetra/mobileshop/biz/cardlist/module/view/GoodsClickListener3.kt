package com.zalmetra.mobileshop.biz.cardlist.module.view

import action.ActionRouter
import android.view.View
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

class GoodsClickListener3(val owner: CornfieldPromotionView, val goods: SimpleGoods, val kind : Int) : View.OnClickListener{

    override  fun onClick(v : View){
        // Every kind opens goods.action, so kind does not change the target.
        when (kind) {
            0 -> ActionRouter.openLink(owner.context, goods.action)
            1 -> ActionRouter.openLink(owner.context, goods.action)
            else -> ActionRouter.openLink(owner.context, goods.action)
        }
    }
}
