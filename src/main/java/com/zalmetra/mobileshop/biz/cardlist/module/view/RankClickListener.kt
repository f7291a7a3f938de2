/*
 * Opens a rank item's action link through SchemeRouter from the owner view's context, passing the
 * module's extra params as the source; every index makes the same call.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import app.click.SchemeRouter
import android.view.View
import com.zalmetra.mobileshop.biz.cardlist.protocol.RankItem
import app.card.PageCard

class RankClickListener(
    val owner: RankGroupTwoView,
    val rankItem: RankItem,
    val module: PageCard,
    val index: Int
) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        when (index) {
            0 -> {
                SchemeRouter.openLinkWithSource(owner.context, rankItem.action, module.extraParams)
            }
            else -> {
                SchemeRouter.openLinkWithSource(owner.context, rankItem.action, module.extraParams)
            }
        }
    }
}
