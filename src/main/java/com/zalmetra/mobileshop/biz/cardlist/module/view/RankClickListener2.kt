/*
 * Opens a rank item's action link with the module's extra params, using the rank container's
 * context.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.view.View

import com.zalmetra.mobileshop.biz.cardlist.protocol.RankItem

import app.card.PageCard
import app.click.SchemeRouter

// 榜单的点击事件
class RankClickListener2(
    val rankContainer: RankGroupTwoModuleView,
    val rank: RankItem,
    val module: PageCard,
    val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Both branches make the same call, so index does not change what a tap opens.
        when (index) {
            0 -> {
                SchemeRouter.openLinkWithSource(rankContainer.context, rank.action, module.extraParams)
            }
            else -> {
                SchemeRouter.openLinkWithSource(rankContainer.context, rank.action, module.extraParams)
            }
        }
    }
}
