/*
 * Handles clicks on diary goods and topic entries. It reads its data from the item view's tag
 * rather than from the clicked view. Depending on kind, it then opens a link or the goods detail
 * screen.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.view.View
import com.zalmetra.mobileshop.biz.community.protocol.DiaryTopicItem
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import app.click.SchemeRouter

class DiaryGoodsClickListener(val itemView: View, val kind: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Kind 0 opens the add-to-cart action; when the tag is missing or is not a
            // SimpleGoods, the link passed is null.
            0 -> SchemeRouter.openLink(view!!.context, (itemView.tag as? SimpleGoods)?.addCartAction)
            1 -> (itemView.tag as? SimpleGoods).let {
                // With a blank or null action, or no goods tag at all, it falls back to the goods
                // detail screen built from the goods, house and act ids.
                if (it?.action.isNullOrBlank()) {
                    GoodsDetailActivity.startGoodsDetailWithActivity(view!!.context, it?.goodsId, it?.houseId, it?.actId, null)
                } else {
                    SchemeRouter.openLink(view!!.context, it?.action)
                }
            }
            else -> (itemView.tag as DiaryTopicItem).let { SchemeRouter.openLink(view!!.context, it.action) }
        }
    }
}
