/*
 * Shows a goods item's spec and warehouse as tags, plus an optional row of express-step icons with
 * aligned labels under them. setGoods rebuilds everything on each call: it clears the tags and
 * both containers first, so binding again never duplicates views. The icon row puts dividers
 * between the icons, with widths computed from the screen-height value minus fixed dp insets. The
 * label row gives its first three labels special widths so that each name sits under its icon.
 * bind also copies the optional SKU list into skuGoodsList.
 */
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

class GoodsDetailSkuView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * This list is only replaced when bind gets a non-null list. A null list keeps the previous
     * contents.
     */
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
        // The tag list is set up once, after inflation, as plain text: no item background and no
        // clicks.
        goodsDetailSkuTagListView.setTagHasItemBg(false)
        goodsDetailSkuTagListView.setTagClickable(false)
        goodsDetailSkuTagListView.setTagViewTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
        goodsDetailSkuTagListView.setTagTextSize(14)
    }

    fun bind(goods: Goods, list: List<SkuGoods>?) {
        setGoods(goods)
        setSkuGoodsList(list)
    }

    private fun setSkuGoodsList(list: List<SkuGoods>?) {
        if (list != null) {
            skuGoodsList.clear()
            skuGoodsList.addAll(list)
        }
    }

    fun setGoods(goods: Goods) {
        goodsDetailSkuTagListView.clearTags()
        // The arrow is only shown when the goods has several specs.
        arrowRight.visibility = if (goods.isMultiSpec) View.VISIBLE else View.GONE
        if (!StringUtils.isEmpty(goods.goodsSpec)) {
            val tag = Tag(goods.goodsSpec)
            tag.setTextColor(UIColor(ContextCompat.getColor(context, R.color.TextColorGrayDark)))
            goodsDetailSkuTagListView.addTag(tag)
        }
        // The warehouse tag always starts on a new line and is only added when houseName is not
        // empty.
        if (!StringUtils.isEmpty(goods.houseName)) {
            var shipDesc: String = ""
            if (!StringUtils.isEmpty(goods.predictShippingDesc)) {
                // The shipping text is joined to the warehouse name with a leading comma, e.g.
                // houseName "A" and predictShippingDesc "B" give "A,B".
                shipDesc += ",${goods.predictShippingDesc}"
            }
            var houseText: String = String.format(Locale.CHINA, "%s%s", goods.houseName, shipDesc)
            val houseTag = Tag(houseText)
            houseTag.setForceNewLine(true)
            // Multi-spec goods get the darker grey, the others get the middle grey.
            val houseColor = if(goods.isMultiSpec){
                ContextCompat.getColor(context, R.color.TextColorGrayDark)
            }else{
                ContextCompat.getColor(context, R.color.TextColorGrayMiddle)
            }
            houseTag.setTextColor(UIColor(houseColor))

            goodsDetailSkuTagListView.addTag(houseTag)
        }
        // Both containers are emptied before the visibility check, so an empty express list leaves
        // no old views behind.
        skuPathContainer.removeAllViews()
        descContainer.removeAllViews()
        if (goods.expressList.size > 0) {
            skuPathContainer.visibility = View.VISIBLE
            descContainer.visibility = View.VISIBLE
            val expressList = goods.expressList
            var index = 0
            // one icon per express step, with a divider line between neighbours
            expressList.forEach { iconName: IconName ->
                val pathItem: View = LayoutInflater.from(context).inflate(R.layout.goods_detail_sku_path_item, skuPathContainer, false)
                pathItem.findViewById<NetImageView>(R.id.img).setImageURI(iconName.icon)
                skuPathContainer.addView(pathItem)
                // Dividers are only added between neighbours, so n icons get n-1 dividers, and a
                // single icon gets none, which also avoids dividing by zero below.
                if (index < expressList.size - 1) {
                    val divider = View(context)
                    // Each divider has this margin on both sides: 9dp when there are exactly three
                    // steps, otherwise 6dp.
                    val dividerMargin = ViewUtils.dpToPxOrZero(context, if (expressList.size == 3) 9 else 6)
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorLineGray))
                    // Divider width = (H - 55dp - 19dp - 36dp*n - (n-1)*2*margin) / (n-1). With
                    // H=800, density 1 and n=3: (800-74-108-36)/2 = 291px.
                    val layoutParams = LinearLayout.LayoutParams((((ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 55)) - ViewUtils.dpToPxOrZero(context, 19)) - (ViewUtils.dpToPxOrZero(context, 36) * expressList.size) - ((expressList.size - 1) * (dividerMargin * 2))) / (expressList.size - 1), ViewUtils.dpToPx(context, 0.5f))
                    layoutParams.setMargins(dividerMargin, 0, dividerMargin, 0)
                    skuPathContainer.addView(divider, layoutParams)
                }
                index++
            }
            // label widths so that each label lines up under its icon
            val size: Int = expressList.size
            // iconGap is the gap between icons, measured on 50dp + 12dp of insets rather than the
            // 55dp + 19dp used for the dividers.
            val iconGap: Int = ((ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 50)) - ViewUtils.dpToPxOrZero(context, 12) - (ViewUtils.dpToPxOrZero(context, 36) * size)) / maxOf(size - 1, 1)
            val iconWidth: Int = ViewUtils.dpToPxOrZero(context, 36)
            // outerLabelWidth is half a gap plus one icon width. firstLabelWidth is the same minus 6dp.
            val outerLabelWidth = (iconGap / 2) + iconWidth
            val firstLabelWidth = outerLabelWidth - ViewUtils.dpToPxOrZero(context, 6)
            // labelsWidth is the full width the labels share.
            val labelsWidth = (ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 50)) - ViewUtils.dpToPxOrZero(context, 12)
            var secondLabelWidth: Int = 0
            var thirdLabelWidth: Int = 0
            // With three steps or fewer, the middle label takes what remains: 738-187-193 = 358,
            // and the third label is 193.
            if (expressList.size <= 3) {
                secondLabelWidth = labelsWidth - firstLabelWidth - outerLabelWidth
                thirdLabelWidth = outerLabelWidth
            } else {
                // With n=4, iconGap is (738-144)/3 = 198, so second = 297+36 = 333, outer = 135,
                // first = 129 and third = 738-129-135-333 = 141.
                secondLabelWidth = iconGap * 3 / 2 + iconWidth
                thirdLabelWidth = (labelsWidth - firstLabelWidth - outerLabelWidth) - secondLabelWidth
            }
            var labelIndex = 0
            expressList.forEach { iconName: IconName ->
                val textView = TextView(context)
                textView.text = iconName.name
                textView.textSize = 12.0f
                textView.maxLines = 1
                // Label width and gravity depend on position: the first three labels are firstLabelWidth,
                // secondLabelWidth and thirdLabelWidth wide, and any after that outerLabelWidth. The third
                // label's gravity changes when there are more than 3 entries.
                val labelParams : LinearLayout.LayoutParams = when (labelIndex) {
                    0 -> {
                        val params = LinearLayout.LayoutParams(firstLabelWidth, -2)
                        textView.gravity = 3
                        params
                    }
                    1 -> {
                        val params = LinearLayout.LayoutParams(secondLabelWidth, -2)
                        textView.gravity = 17
                        params
                    }
                    2 -> {
                        val params = LinearLayout.LayoutParams(thirdLabelWidth, -2)
                        if (expressList.size > 3) {
                            // When there are more than three steps, the third label uses the same
                            // gravity as the first label instead of the outer labels' gravity.
                            textView.gravity = 3
                            params
                        } else {
                            textView.gravity = 5
                            params
                        }
                    }
                    else -> {
                        val params = LinearLayout.LayoutParams(outerLabelWidth, -2)
                        textView.gravity = 5
                        params
                    }
                }
                descContainer.addView(textView, labelParams)
                labelIndex++
            }
            // Returning here keeps both containers visible. Only an empty express list reaches the
            // hiding below.
            return
        }
        skuPathContainer.visibility = View.GONE
        descContainer.visibility = View.GONE
    }
}
