/*
 * Fills a goods-detail cell from the goods' trigger-point info, showing its name, image, short
 * description and a single-line row of tags, and makes a tap on the whole cell go to AdRegionUtil
 * with that info. Tag styling is reapplied on every bind, before the tag strings are set.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.drawable.StateDrawableBuilder
import app.util3.ViewUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.tagview.TagListView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods

class GoodsDetailTriggerPointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
): GoodsDetailCell(context, attrs) {
    private val title by lazy { findViewById<TextView>(R.id.name) }
    private val img by lazy { findViewById<NetImageView>(R.id.img) }
    private val subTitle by lazy { findViewById<TextView>(R.id.short_desc) }
    private val tagList by lazy { findViewById<TagListView>(R.id.tag_list) }

    override fun bindGoods(goods: Goods) {
        // The !! throws if triggerPointInfo is null, so this cell must only be bound for goods
        // that carry it.
        val triggerPointInfo = goods.triggerPointInfo!!

        title.text = triggerPointInfo.name
        img.setImageURI(triggerPointInfo.imageUrl)
        subTitle.text = triggerPointInfo.shortDesc

        tagList.setTagPadding(6, 2, 6, 2)
        tagList.setTagTextSize(12)
        tagList.setMaxLines(1)
        tagList.setTagClickable(false)
        tagList.setTagViewTextColor(ContextCompat.getColor(context, R.color.TextColorWhite))
        // The 13 dp value goes through ViewUtils.dpToPxOrZero, so the builder gets pixels rather
        // than dp.
        val builder = StateDrawableBuilder(
            Color.parseColor("#5EA887"), 0, 0,
            ViewUtils.dpToPxOrZero(context, 13)
        )
        tagList.setTagViewBackground(builder)
        tagList.setTagStrs(triggerPointInfo.tagList)

        // The listener captures this bind's triggerPointInfo, and a later bind replaces it.
        setOnClickListener {
            AdRegionUtil.clickTriggerPointInfoRegion(triggerPointInfo, context)
        }
    }
}
