/*
 * Shows a horizontal row of square thumbnails, one for each group attribute of a goods except the
 * attribute whose value equals the goods' own id. Each call to setGoodsSku clears the old children
 * first, so repeated binds do not pile up images.
 */
package com.zalmetra.mobileshop.biz.goods.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuPrimaryAttr
import app.security.ToastUtils2

class GoodsSpuImgsView constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }

    fun setGoodsSku(goods: SimpleGoods) {
        removeAllViews()
        val attrs: List<SpuPrimaryAttr>? = goods.spuAttrs

        // A null or empty list hides the row; if every attribute matches the goods id, the row
        // stays visible with no children.
        if (attrs.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // One LayoutParams instance, full height with a 3dp right margin, is shared by every
            // thumbnail added below.
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            lp.rightMargin = ToastUtils2.dpToPx(context, 3)
            for (attr in attrs) {
                if (attr.value != goods.goodsId) {
                    val view = NetImageView(context, null)
                    view.hierarchy.setOverlayImage(ContextCompat.getDrawable(context, R.drawable.bg_stroke_cccccc_2px))
                    view.aspectRatio = 1F
                    view.setImageURI(attr.imageUrl)
                    addView(view, lp)
                }
            }
        }
    }
}
