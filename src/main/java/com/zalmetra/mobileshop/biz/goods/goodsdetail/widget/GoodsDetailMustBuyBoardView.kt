/*
 * Shows a must-buy ranking board for a goods item: a title with the rank number colored, and up to
 * three product images. bindGoods builds the colored title and loads the images from the board's
 * goods list. It also replaces the click handler with one built for the current goods. The title
 * font is set once in onFinishInflate.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods

class GoodsDetailMustBuyBoardView(context: Context, attr: AttributeSet?) : GoodsDetailCell(context, attr) {

    private val rankTitleLazy = lazy(MustBuyImageFinder(this, 3))
    private val rankTitle: TextView
        get() = rankTitleLazy.value as TextView
    private val goodsImg1Lazy = lazy(MustBuyImageFinder(this, 0))
    private val goodsImg1: NetImageView
        get() = goodsImg1Lazy.value as NetImageView
    private val goodsImg2Lazy = lazy(MustBuyImageFinder(this, 1))
    private val goodsImg2: NetImageView
        get() = goodsImg2Lazy.value as NetImageView
    private val goodsImg3Lazy = lazy(MustBuyImageFinder(this, 2))
    private val goodsImg3: NetImageView
        get() = goodsImg3Lazy.value as NetImageView

    companion object {
        @JvmField
        val DEFAULT_RANK = 0
    }

    override fun bindGoods(goods: Goods) {
        // Colors the text strictly between the first "第" and the first "名". For example, "榜单第3名"
        // colors "3". A missing mark gives -1, and a "第" at index 0 also fails the > 0 check, so
        // no span is set. Nor is one set when the "名" comes before the "第".
        val startIndex = goods.mustBuyBoard!!.title.indexOf("第")
        val endIndex = goods.mustBuyBoard!!.title.indexOf("名")
        // mustBuyBoard is read with !!, so binding goods that have no board throws a
        // NullPointerException before anything is shown.
        val text = SpannableString(goods.mustBuyBoard!!.title)

        if (startIndex > 0 && endIndex > 0 && startIndex < endIndex) {
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.TextColorRed)), startIndex + 1, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        rankTitle.text = text
        goods.mustBuyBoard?.let {
            // Only the first three goods are shown, and later entries match no branch. With fewer
            // than three, the remaining image views keep their earlier images.
            if (it.goodsList.isNotEmpty()) it.goodsList.forEachIndexed { i, simpleGoods ->
                when (i) {
                    0 -> {
                        goodsImg1.setImageURI(simpleGoods.photo.url)
                    }
                    1 -> {
                        goodsImg2.setImageURI(simpleGoods.photo.url)
                    }
                    2 -> {
                        goodsImg3.setImageURI(simpleGoods.photo.url)
                    }
                }
            }
        }
        // Replaced on every bind, so the handler always receives the goods from the latest bind.
        setOnClickListener(ClickHandler(this, goods))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Loaded once per inflate, unlike the cells that load the font on each bind.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
        rankTitle.typeface = typeface

    }
}
