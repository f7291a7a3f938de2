/*
 * Renders a ranking card: a title and subtitle above a vertical list of rank rows, separated by
 * thin dividers. Each row shows a tag, a title, a description and up to three goods images with
 * prices. createContentView must run first, because it binds the lateinit views that every other
 * method touches. renderModule shows the real content and hides the placeholder card, and
 * showPlaceholder does the reverse with skeleton rows. renderModule stores the card in the
 * inherited module field, which addDivider and updateTimeRange cast to RankModule, so those two
 * need a render to have happened.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import app.home.block.RankModule

import dimen.DimenUtils
import exposure.ExposureTracker
import app.card.PageCard
import app.security.TextSpans
import app.drawable.StateDrawableBuilder
import text.StringUtils

/**
 * When rounded is true, both the content background and the placeholder card get a 10dp corner
 * radius; otherwise the corners are square.
 */
class RankGroupOneModuleView(context: Context, private val rounded: Boolean) :
    ModuleView(context, null) {

    private lateinit var viewPlaceholder: CardView
    private lateinit var rank_group_three_container: LinearLayout
    private lateinit var rank_group_one_container_placeholder: LinearLayout
    private lateinit var rank_root_title: TextView
    private lateinit var rank_root_desc: TextView
    private lateinit var root_view: View
    private lateinit var view_container: View

    /**
     * Appends a 1px full-width line to the row list. It needs the stored module's lineColor to be
     * set, because the !! throws on null.
     */
    private fun addDivider() {
        val divider = View(context)
        divider.setBackgroundColor((module as RankModule).lineColor!!.argb)
        val lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        rank_group_three_container.addView(divider, lParams)
    }

    /**
     * After the base handling, reports one exposure for each rank item's action, tagged with the
     * module type and the given start/end window.
     */
    override fun updateTimeRange(start: Long, end: Long) {
        super.updateTimeRange(start, end)
        for (goods in (module as RankModule).rankItems) {
            ExposureTracker.track(goods.action, module!!.type, start, end)
        }
    }

    /**
     * Rows from any earlier bind are removed first, so binding again does not stack duplicates.
     * The module is stored before the empty check, so an empty list still leaves a RankModule for
     * updateTimeRange. That path returns with the content visible but without setting the title or
     * adding rows.
     */
    override fun renderModule(m: PageCard) {
        view_container.visibility = View.VISIBLE
        viewPlaceholder.visibility = View.GONE
        rank_group_three_container.removeAllViews()
        val rankModule = m as RankModule
        module = rankModule
        if (rankModule.rankItems.isEmpty()) {
            return
        }
        rankModule.run {
            bgColor?.let {
                root_view.setBackgroundColor(it.argb)
            }
            // An inner background needs borderColor too, since the !! throws on null. It is drawn
            // with a 1-unit border in that color.
            innerBgColor?.let {
                view_container.background = StateDrawableBuilder(
                    it.argb,
                    1,
                    borderColor!!.argb,
                    if (rounded) DimenUtils.dpToPxOrZero(context, 10) else 0
                ).build()
            }
            rank_root_title.text = title
            rank_root_desc.text = subTitle

            // Dividers go before the first row and between rows, never after the last. With three
            // items the list reads divider, row, divider, row, divider, row, which gives three
            // dividers.
            addDivider()
            rankItems.forEachIndexed { index, rankInfo ->
                val container = LayoutInflater.from(context).inflate(
                    R.layout.module_rank_group_one_item,
                    rank_group_three_container, false
                )
                val rankTag = container.findViewById<TextView>(R.id.rank_tag)
                val rankTitle = container.findViewById<TextView>(R.id.rank_title)
                val rankHotDesc = container.findViewById<TextView>(R.id.rank_hot_desc)
                val rankMidLine = container.findViewById<View>(R.id.rank_line_mid)
                val goodsImg1 = container.findViewById<NetImageView>(R.id.rank_img_1)
                val goodsImg2 = container.findViewById<NetImageView>(R.id.rank_img_2)
                val goodsImg3 = container.findViewById<NetImageView>(R.id.rank_img_3)
                val goodsPrice1 = container.findViewById<TextView>(R.id.rank_goods_price_1)
                val goodsPrice2 = container.findViewById<TextView>(R.id.rank_goods_price_2)
                val goodsPrice3 = container.findViewById<TextView>(R.id.rank_goods_price_3)

                rankTag.text = rankInfo.tags
                rankTitle.text = rankInfo.title
                rankHotDesc.text = rankInfo.desc
                if (rankInfo.tagsColor != null) rankTag.setTextColor(rankInfo.tagsColor!!.argb)
                // The tag gets a filled pill with 8dp corners, using the same color for fill and
                // border with a border width of 0.
                if (rankInfo.tagsBgColor != null) rankTag.background = StateDrawableBuilder(
                    rankInfo.tagsBgColor!!.argb, 0,
                    rankInfo.tagsBgColor!!.argb,
                    DimenUtils.dpToPxOrZero(context, 8)
                ).build()
                if (rankInfo.descColor != null) rankHotDesc.setTextColor(rankInfo.descColor!!.argb)
                // The row's middle line is colored only when lineColor is set; otherwise it keeps
                // the layout default.
                if (lineColor != null) rankMidLine.setBackgroundColor(lineColor!!.argb)

                // Only the first three goods have a slot in the item layout
                for ((i, imgItem) in rankInfo.imgListV2.withIndex()) {
                    // Entries past index 2 are ignored. With fewer than three entries, the spare
                    // slots keep whatever the freshly inflated layout shows. Slot 0 sets its price
                    // only when finalPrice has text. Slots 1 and 2 first assign the raw value,
                    // then replace it with the plain-text form when it has text.
                    when (i) {
                        0 -> {
                            goodsImg1.setImageURI(imgItem.imageUrl)
                            if (StringUtils.hasText(imgItem.finalPrice)) {
                                goodsPrice1.text = TextSpans.toPlainText(imgItem.finalPrice)
                            }
                        }
                        1 -> {
                            goodsImg2.setImageURI(imgItem.imageUrl)
                            goodsPrice2.text = imgItem.finalPrice
                            if (StringUtils.hasText(imgItem.finalPrice)) {
                                goodsPrice2.text = TextSpans.toPlainText(imgItem.finalPrice)
                            }
                        }
                        2 -> {
                            goodsImg3.setImageURI(imgItem.imageUrl)
                            goodsPrice3.text = imgItem.finalPrice
                            if (StringUtils.hasText(imgItem.finalPrice)) {
                                goodsPrice3.text = TextSpans.toPlainText(imgItem.finalPrice)
                            }
                        }
                    }
                }

                // The listener receives this view, the clicked row's item and the whole card m.
                container.setOnClickListener(
                    ModuleClickListener2(this@RankGroupOneModuleView, rankInfo, m)
                )
                rank_group_three_container.addView(container)
                if (index != rankItems.size - 1) {
                    addDivider()
                }
            }
        }
    }

    /**
     * The placeholder list is emptied before refilling, so calling this again does not pile up
     * skeleton rows.
     */
    override fun showPlaceholder(module: PageCard) {
        view_container.visibility = View.GONE
        viewPlaceholder.visibility = View.VISIBLE
        viewPlaceholder.radius = if (rounded) DimenUtils.dpToPxOrZero(context, 10).toFloat() else 0f
        rank_group_one_container_placeholder.removeAllViews()
        // One skeleton row is added per material count, so a count of zero leaves the placeholder
        // card empty.
        for (i in 0 until module.getMaterialCount()) {
            val container = LayoutInflater.from(context).inflate(
                R.layout.module_rank_group_one_item_placeholder,
                rank_group_one_container_placeholder, false
            )
            rank_group_one_container_placeholder.addView(container)
        }
    }

    /**
     * Inflates the layout into parent and binds every lateinit field. Calling any other method
     * first throws UninitializedPropertyAccessException.
     */
    override fun createContentView(parent: FrameLayout) {
        inflate(context, R.layout.module_rank_group_one, parent)
        root_view = findViewById(R.id.root_view)
        view_container = findViewById(R.id.view_container)
        viewPlaceholder = findViewById(R.id.viewPlaceholder)
        rank_group_three_container = findViewById(R.id.rank_group_three_container)
        rank_group_one_container_placeholder =
            findViewById(R.id.rank_group_one_container_placeholder)

        rank_root_title = findViewById(R.id.rank_root_title)
        rank_root_desc = findViewById(R.id.rank_root_desc)
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
