/*
 * Shows a goods item's tasting text in an expandable text view and sets how it folds from the
 * goods' isAvailable flag: available goods fold to three lines with an arrow that follows the
 * expand state, while other goods show the text open with the arrow pointing up.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.zalmetra.component.ui.view.ExpandableTextView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods

class GoodsDetailTastingView @JvmOverloads constructor(context: Context, attr: AttributeSet?) : GoodsDetailCell(context, attr) {

    private val goodsDetailWdTasting by lazy { findViewById<ExpandableTextView>(R.id.goods_detail_wd_tasting) }

    override fun bindGoods(goods: Goods) {
        goodsDetailWdTasting.setText(goods.tasting)
        if (goods.isAvailable) {
            // 折叠为三行，展开/收起时切换箭头方向
            goodsDetailWdTasting.findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.ic_arrow_down)
            goodsDetailWdTasting.setMaxCollapsedLines(3)
            goodsDetailWdTasting.setOnExpandStateChangeListener { _, isExpanded ->
                if (isExpanded) {
                    goodsDetailWdTasting.findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.ic_arrow_up)
                } else {
                    goodsDetailWdTasting.findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.ic_arrow_down)
                }
            }
        } else {
            // 全部展开显示
            goodsDetailWdTasting.findViewById<ImageView>(R.id.arrow).setImageResource(R.drawable.ic_arrow_up)
            // A 1000-line limit leaves ordinary tasting text unfolded, and resetHeight is called
            // only in this branch, after the limit changes.
            goodsDetailWdTasting.setMaxCollapsedLines(1000)
            goodsDetailWdTasting.resetHeight()
        }
    }
}
