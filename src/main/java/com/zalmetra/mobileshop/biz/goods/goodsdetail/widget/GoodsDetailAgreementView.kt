/*
 * Renders the goods' agreements as a vertical list, with a thin divider between items. Each item
 * has a title and an expandable body. bindGoods clears the container and rebuilds it from
 * goods.agreements. For each entry it inflates an item layout and highlights every occurrence of
 * the textStyle "text" substring, using that entry's color, weight and size. It sets whether the
 * body starts collapsed and wires a TagAndExpandListener that receives the cell, the icon and the
 * toggle container. The stored goods is read again inside the loop to decide whether a divider
 * follows the item.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util3.ViewUtils
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.component.ui.view.ExpandableTextView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import text.StringUtils
import ui.listener.TagAndExpandListener

class GoodsDetailAgreementView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null) : GoodsDetailCell(context, attrs) {

    private var goods: Goods? = null
    private val agreementContainer by lazy { findViewById<LinearLayout>(R.id.agreement_container) }

    override fun bindGoods(goods: Goods) {
        this.goods = goods
        // Clearing first means a repeat bindGoods replaces the items instead of appending
        // duplicates.
        agreementContainer.removeAllViews()
        initAnalysis(goods.agreements.size)
        var i = 0
        for (info in goods.agreements) {
            val agreementItem = LayoutInflater.from(context).inflate(R.layout.goods_detail_goods_agreement_item, agreementContainer, false)
            val agreementTitle = agreementItem.findViewById<TextView>(R.id.agreement_name_tv)
            val agreementContent = agreementItem.findViewById<View>(R.id.expandable_text)
            val expandableTextView = agreementItem.findViewById<ExpandableTextView>(R.id.expandTv)
            val expandCollapseContainer = agreementItem.findViewById<View>(R.id.expand_collapse)
            val expandCollapseIcon = agreementItem.findViewById<ImageView>(R.id.expand_collapse_icon)
            agreementTitle.text = info.name
            agreementContent.setOnClickListener(null)
            val styleMap = info.textStyle
            // A null style map or a missing "text" key leaves the content as plain, unstyled text.
            val span = styleMap?.get("text")
            val sb = SpannableStringBuilder(info.content)
            // If Color.parseColor rejects the color or parseInt rejects the size, the exception is
            // swallowed. The text then shows with only the spans set before the failure.
            try {
                span?.let {
                    if (StringUtils.isNotEmpty(span)) {
                        // Each search restarts one character past the last match, so matches can
                        // overlap: highlighting "aa" in "aaa" sets spans at 0..2 and 1..3.
                        var j = sb.indexOf(it, 0)
                        while (j != -1) {
                            // Defaults apply per key: color #191919, normal weight unless type is
                            // "bold" (style 1), and size 13 dp.
                            val td = info.textStyle?.get("color") ?: "#191919";
                            val colorStateList = ColorStateList.valueOf(Color.parseColor(td));
                            val at = if ("bold" == info.textStyle?.get("type")) 1 else 0;
                            val ts = info.textStyle?.get("size")
                            val size = if (StringUtils.isNotEmpty(ts)) Integer.parseInt(ts!!) else 13
                                    sb.setSpan(
                                    TextAppearanceSpan(null, at, ViewUtils.dpToPxOrZero(context, size), colorStateList, null),
                                    j,
                                    it.length + j,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            j = sb.indexOf(it, j + 1)
                        }
                    }
                }
            } catch (e: Exception) {
            }

            expandableTextView.text = sb
            // Collapsible entries start with zero visible lines and show the toggle icon. Other
            // entries allow up to 1000 lines and hide the icon.
            if (info.collapsible) {
                expandableTextView.setMaxCollapsedLines(0)
                expandCollapseIcon.visibility = View.VISIBLE
            } else {
                expandableTextView.setMaxCollapsedLines(1000)
                expandCollapseIcon.visibility = View.GONE
            }
            expandableTextView.setOnExpandStateChangeListener(
                    TagAndExpandListener(this, expandCollapseIcon, expandCollapseContainer))
            agreementContainer.addView(agreementItem)
            this.goods?.agreements?.let {
                // A divider follows every item except the last, so three agreements get dividers
                // after items 0 and 1. Each divider is full width, 0.5dp high and has 10dp margins
                // above and below.
                if (i < it.size - 1) {
                    val divider = View(context)
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorGrayNormal))
                    val lp = LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(context, 0.5f))
                    lp.topMargin = ViewUtils.dpToPxOrZero(context, 10)
                    lp.bottomMargin = ViewUtils.dpToPxOrZero(context, 10)
                    divider.layoutParams = lp
                    agreementContainer.addView(divider)
                }
            }
            i++
        }
    }

    override fun getMainResSubType(): String {
        return EnumValueUtils.recordTypeCode(17)
    }
}
