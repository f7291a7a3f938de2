/*
 * Lays out the goods' adWall images in three horizontal rows, three images to a row, so the first
 * nine ads form a grid. onFinishInflate must run before bindGoods, because it fills adWallLines
 * with the three row layouts; before that, addAdImage adds nothing. bindGoods assigns each ad
 * index to a row, and addAdImage builds a NetImageView, sizes it and appends it to that row. When
 * there is a single ad, it gets the full width and a height taken from its scale.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.util3.ViewUtils
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import math.Arithmetic

class GoodsDetailAdWallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GoodsDetailCell(context, attrs) {

    companion object {
        private const val INDEX_DEFAULT = 0
    }

    private val line1 by lazy { findViewById<LinearLayout>(R.id.ad_wall_line_1) }
    private val line2 by lazy { findViewById<LinearLayout>(R.id.ad_wall_line_2) }
    private val line3 by lazy { findViewById<LinearLayout>(R.id.ad_wall_line_3) }

    /**
     * Stays null until onFinishInflate, and the safe calls in addAdImage then skip adding the
     * image.
     */
    private var adWallLines: Array<LinearLayout?>? = null

    private fun addAdImage(goods: Goods, index: Int, line: Int) {
        val ad: ImageAction = goods.adWall[index]
        val adView = NetImageView(context, null)
        adView.setGifUrl(ad.image)

        val adWall = goods.adWall
        val maxWidth = ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 30)
        val layoutParams = LinearLayout.LayoutParams(maxWidth, -2)
        // With one ad, the height follows its scale: a maxWidth of 1000 and a scale of 2.0 give
        // 500, and toInt drops any fraction.
        if (adWall.size == 1) {
            layoutParams.height = (maxWidth / adWall[0].scale).toInt()
        } else {
            // 每行三张图
            val padding = ViewUtils.dpToPxOrZero(context, 4)
            val w = Arithmetic.calculate(padding, 2, maxWidth, 3)
            // The same value w is used for both height and width, so every tile in a multi-ad wall
            // is square.
            layoutParams.height = w
            layoutParams.width = w
            //每行第一个不需要左边距
            if (index != INDEX_DEFAULT && index != 3 && index != 6) {
                layoutParams.leftMargin = padding
            }
        }
        adView.layoutParams = layoutParams
        adView.setOnClickListener(AdClickListener(this, ad))
        // A row is shown only once it receives an image, so an empty row keeps its inflated
        // visibility.
        adWallLines?.get(line)?.apply {
            visibility = View.VISIBLE
            addView(adView)
        }
    }

    override fun bindGoods(goods: Goods) {
        // Index 4 falls in 3..5 and goes to row 1. Index 9 and above match no branch, so those ads
        // are never shown.
        goods.adWall.forEachIndexed { index, _ ->
            when (index) {
                in (0..2) -> addAdImage(goods, index, 0)
                in (3..5) -> addAdImage(goods, index, 1)
                in (6..8) -> addAdImage(goods, index, 2)
            }
        }
    }

    override fun onFinishInflate() {
        // Runs after the children are inflated, so the lazy row lookups find their views here.
        super.onFinishInflate()
        adWallLines = arrayOf(line1, line2, line3)
    }
}
