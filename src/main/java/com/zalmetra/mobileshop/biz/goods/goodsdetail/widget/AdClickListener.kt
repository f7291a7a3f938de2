package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.component.protocol.ImageAction

/** A tap on an image of the goods detail's ad wall opens that ad's link. */
class AdClickListener(private val adWallView: GoodsDetailAdWallView, private val ad: ImageAction) : View.OnClickListener {
    override fun onClick(v: View) {
        SchemeRouter.openLink(adWallView.context, ad.action)
    }
}
