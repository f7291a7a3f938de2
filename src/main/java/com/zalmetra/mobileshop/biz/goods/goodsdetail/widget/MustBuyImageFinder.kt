/*
 * Finds one child view of GoodsDetailMustBuyBoardView, chosen by a fixed kind, each time it is
 * invoked.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R

internal class MustBuyImageFinder(private val board: GoodsDetailMustBuyBoardView, private val kind: Int) : Function0<Any?> {
    /**
     * Kinds 0 to 2 give the three goods images in order, and any other value gives the rank title.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> board.findViewById<NetImageView>(R.id.goods_img_1)
            1 -> board.findViewById<NetImageView>(R.id.goods_img_2)
            2 -> board.findViewById<NetImageView>(R.id.goods_img_3)
            else -> board.findViewById<TextView>(R.id.rank_title)
        }
}
