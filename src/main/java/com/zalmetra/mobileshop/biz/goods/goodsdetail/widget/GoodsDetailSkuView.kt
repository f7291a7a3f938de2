package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalmetra.component.protocol.IconName
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.component.ui.view.tagview.TagListView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SkuGoods
import app.util3.ViewUtils
import text.StringUtils
import java.util.Locale

/**
 * This list is public and mutable. setSkuGoodsList refills it in place rather than replacing it.
 */
class GoodsDetailSkuView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var skuGoodsList = ArrayList<SkuGoods>()
    private val goodsDetailSkuTagListView by lazy {
        findViewById<TagListView>(R.id.goods_detail_sku_tagListView)
    }
    private val arrowRight by lazy {
        findViewById<ImageView>(R.id.arrow_right)
    }
    private val skuPathContainer by lazy {
        findViewById<LinearLayout>(R.id.sku_path_container)
    }
    private val descContainer by lazy {
        findViewById<LinearLayout>(R.id.desc_container)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        goodsDetailSkuTagListView.setTagHasItemBg(false)
        goodsDetailSkuTagListView.setTagClickable(false)
        goodsDetailSkuTagListView.setTagViewTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
        goodsDetailSkuTagListView.setTagTextSize(14)
    }

    fun bind(goods: Goods, list: List<SkuGoods>?) {
        setGoods(goods)
        // The goods are laid out before the list is stored. The list plays no part in setGoods.
        setSkuGoodsList(list)
    }

    private fun setSkuGoodsList(list: List<SkuGoods>?) {
        // A null list keeps the previous contents, while a non-null list replaces them.
        if (list != null) {
            skuGoodsList.clear()
            skuGoodsList.addAll(list)
        }
    }

    fun setGoods(goods: Goods) {
        // Tags and both containers are cleared on every call, so rebinding never stacks up old
        // views.
        goodsDetailSkuTagListView.clearTags()
        arrowRight.visibility = if (goods.isMultiSpec) View.VISIBLE else View.GONE
        if (!StringUtils.isEmpty(goods.goodsSpec)) {
            val tag = Tag(goods.goodsSpec)
            tag.setTextColor(UIColor(ContextCompat.getColor(context, R.color.TextColorGrayDark)))
            goodsDetailSkuTagListView.addTag(tag)
        }
        if (!StringUtils.isEmpty(goods.houseName)) {
            var shipDesc: String = ""
            if (!StringUtils.isEmpty(goods.predictShippingDesc)) {
                // The shipping text is joined with a comma. House "A" with shipping "B" gives
                // "A,B", and with no shipping it is just "A".
                shipDesc += ",${goods.predictShippingDesc}"
            }
            var d: String = String.format(Locale.CHINA, "%s%s", goods.houseName, shipDesc)
            val tag1 = Tag(d)
            tag1.setForceNewLine(true)
            // The house line uses the darker grey only for multi-spec goods.
            val index = if(goods.isMultiSpec){
                ContextCompat.getColor(context, R.color.TextColorGrayDark)
            }else{
                ContextCompat.getColor(context, R.color.TextColorGrayMiddle)
            }
            tag1.setTextColor(UIColor(index))

            goodsDetailSkuTagListView.addTag(tag1)
        }
        skuPathContainer.removeAllViews()
        descContainer.removeAllViews()
        if (goods.expressList.size > 0) {
            skuPathContainer.visibility = View.VISIBLE
            descContainer.visibility = View.VISIBLE
            val expressList = goods.expressList
            var index = 0
            // one icon per express step, with a divider line between neighbours
            expressList.forEach { d: IconName ->
                val inflate: View = LayoutInflater.from(context).inflate(R.layout.goods_detail_sku_path_item, skuPathContainer, false)
                inflate.findViewById<NetImageView>(R.id.img).setImageURI(d.icon)
                skuPathContainer.addView(inflate)
                // n icons get n-1 dividers, one after every icon except the last.
                if (index < expressList.size - 1) {
                    val view2 = View(context)
                    // Dividers get a 9dp margin on each side when there are exactly 3 icons, and
                    // 6dp otherwise.
                    val dpToPxOrZero = ViewUtils.dpToPxOrZero(context, if (expressList.size == 3) 9 else 6)
                    view2.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorLineGray))
                    // Divider width is (screen height − 55dp − 19dp − 36dp·n −
                    // (n−1)·2·margin)/(n−1). At 1px per dp with a 640px height and 3 icons, this
                    // is (640−74−108−36)/2 = 211.
                    val layoutParams = LinearLayout.LayoutParams((((ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 55)) - ViewUtils.dpToPxOrZero(context, 19)) - (ViewUtils.dpToPxOrZero(context, 36) * expressList.size) - ((expressList.size - 1) * (dpToPxOrZero * 2))) / (expressList.size - 1), ViewUtils.dpToPx(context, 0.5f))
                    layoutParams.setMargins(dpToPxOrZero, 0, dpToPxOrZero, 0)
                    skuPathContainer.addView(view2, layoutParams)
                }
                index++
            }
            // label widths so that each label lines up under its icon
            val size: Int = expressList.size
            // size2 is the gap between icons, measured on 50dp + 12dp of insets rather than the
            // 55dp + 19dp used for the dividers.
            val size2: Int = ((ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 50)) - ViewUtils.dpToPxOrZero(context, 12) - (ViewUtils.dpToPxOrZero(context, 36) * size)) / maxOf(size - 1, 1)
            val dpToPxOrZero2: Int = ViewUtils.dpToPxOrZero(context, 36)
            // i2 is half a gap plus one icon width. i3 is the same minus 6dp.
            val i2 = (size2 / 2) + dpToPxOrZero2
            val i3 = i2 - ViewUtils.dpToPxOrZero(context, 6)
            // i4 is the full width the labels share.
            val i4 = (ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 50)) - ViewUtils.dpToPxOrZero(context, 12)
            var i5: Int = 0
            var i6: Int = 0
            // With up to 3 entries, the middle label takes whatever width remains. With more, the
            // second label is 1.5 gaps plus an icon, and the third takes the rest.
            if (expressList.size <= 3) {
                i5 = i4 - i3 - i2
                i6 = i2
            } else {
                i5 = size2 * 3 / 2 + dpToPxOrZero2
                i6 = (i4 - i3 - i2) - i5
            }
            var i7 = 0
            expressList.forEach { d: IconName ->
                val textView = TextView(context)
                textView.text = d.name
                textView.textSize = 12.0f
                textView.maxLines = 1
                // Label width and gravity depend on position. The first label is i3 wide, the
                // second i5, the third i6, and any after that i2. The third label's gravity
                // changes when there are more than 3 entries.
                val layoutParams2 : LinearLayout.LayoutParams = when (i7) {
                    0 -> {
                        val layoutParams3 = LinearLayout.LayoutParams(i3, -2)
                        textView.gravity = 3
                        layoutParams3
                    }
                    1 -> {
                        val layoutParams4 = LinearLayout.LayoutParams(i5, -2)
                        textView.gravity = 17
                        layoutParams4
                    }
                    2 -> {
                        val layoutParams5 = LinearLayout.LayoutParams(i6, -2)
                        if (expressList.size > 3) {
                            textView.gravity = 3
                            layoutParams5
                        } else {
                            textView.gravity = 5
                            layoutParams5
                        }
                    }
                    else -> {
                        val layoutParams6 = LinearLayout.LayoutParams(i2, -2)
                        textView.gravity = 5
                        layoutParams6
                    }
                }
                descContainer.addView(textView, layoutParams2)
                i7++
            }
            // The return keeps the containers visible. An empty express list falls through and
            // hides both.
            return
        }
        skuPathContainer.visibility = View.GONE
        descContainer.visibility = View.GONE
    }
}
