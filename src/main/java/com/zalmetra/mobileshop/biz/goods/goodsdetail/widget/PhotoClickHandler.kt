package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import app.click.SchemeRouter
import app.util3.DisplayOptionPrefs

/**
 * Clicks on the goods photos' extras, by kind: 0 the group-buy strip (opens the link in its tag),
 * 1 the cover badge (opens the cover's link), 2 the special-offer tip (remembers it was seen,
 * opens the offer and hides the tip), 3 the supplier badge (opens the supplier's link).
 */
class PhotoClickHandler(private val photoView: GoodsDetailPhotoView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val goods = photoView.goods
        when (kind) {
            0 -> SchemeRouter.openLink(photoView.context, v.tag as String?)
            1 -> SchemeRouter.openLink(photoView.context, goods?.cover?.action)
            2 -> {
                DisplayOptionPrefs.putBoolean2("goods_detail_special_info", true)
                SchemeRouter.openLink(photoView.context, goods?.tipsAction?.action)
                v.visibility = View.GONE
            }
            else -> SchemeRouter.openLink(photoView.context, goods?.supplierImage?.action)
        }
    }
}
