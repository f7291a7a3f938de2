/*
 * Renders a tabbed goods card: a SlidingTabStrip of section titles above up to three rows of
 * product tiles for the selected section, plus an optional "more" tile that opens a URL.
 * createContentView has to run first, because it inflates the layout and assigns the lateinit view
 * fields that setData reads. setData applies colours with fallbacks, fills the tabs, registers
 * exposure items for the section's actions on the root analysis layout, then lays tiles out either
 * in one horizontal row or in a grid of three per row, reusing existing row children where it can.
 * Selecting a tab writes the new index back into the module and reports an event to
 * changeListener; no shown code rebuilds the rows at that point.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.card.PageCard
import app.drawable.StateDrawableBuilder
import text.StringUtils
import app.util3.ViewUtils
import com.zalmetra.component.ui.view.SlidingTabStrip
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.cardlist.module.struct.GoodsTabModule
import com.zalmetra.mobileshop.biz.cardlist.module.widget.GoodsTabItemViewV2

/**
 * Row children survive across setData calls, so each row's child list is state: in line2 and
 * line3, slot 2 holds either a goods tile or the inflated more view, and the code checks its type
 * before binding or casting.
 */
class GoodsTabModuleView(context: Context) : ModuleView(context, null) {

    companion object {
        /**
         * Passed to populateTabs as its second argument, next to the module's own selectedIndex.
         */
        const val DEFAULT_INDEX = 0
    }

    private lateinit var slidingTab: SlidingTabStrip
    private lateinit var line1: LinearLayout
    private lateinit var line2: LinearLayout
    private lateinit var line3: LinearLayout
    private lateinit var content: LinearLayout
    private lateinit var rootView: AnalysisLinearLayout
    /**
     * Holds the last module bound by setData; the tab listener reads mModule instead.
     */
    private var goodsModule: GoodsTabModule? = null

    /**
     * Inflates the more tile as a square one grid column wide, e.g. a 1080px view at density 3
     * gives (1080 - 72 - 36) / 3 = 324px per side. The click listener is set at once, but the view
     * joins the row only inside a posted runnable, so right after this call the row's childCount
     * does not include it yet. A null moreAction becomes an empty string for the listener.
     */
    private fun addMoreButton(moreAction: String?, line: LinearLayout) {
        val width: Int = (moduleViewWidth - ViewUtils.dpToPxOrZero(context, 24) - ViewUtils.dpToPxOrZero(context, 12)) / 3
        val moreView: View = LayoutInflater.from(context).inflate(R.layout.module_goods_tab_item_more_v2, line, false)
        post {
            line.addView(moreView, LinearLayout.LayoutParams(width, width))
        }
        moreView.setOnClickListener(UrlClickListener(moreAction ?: ""))
    }

    /**
     * The cast throws unless the module is a GoodsTabModule, and sections[selectedIndex] must
     * exist with non-null goods, or the indexing and !! below throw.
     */
    override fun setData(module: PageCard) {
        (module as GoodsTabModule).run {
            if (bgColor != null) {
                content.setBackgroundColor(bgColor!!.argb)
            } else {
                content.setBackgroundColor(ContextCompat.getColor(context, R.color.line_thick))
            }
            // The three nav colours apply only as a complete set; if any one is missing, all tab
            // colours fall back to white and the grey-dark resource.
            if (navBgColor != null && navTextColor != null && navTextColorSelected != null) {
                slidingTab.setBackgroundColor(navBgColor!!.argb)
                slidingTab.setTextColor(navTextColor!!.argb)
                slidingTab.setSelectTextColor(navTextColorSelected!!.argb)
                // The indicator reuses the selected text colour.
                slidingTab.setIndicatorColor(navTextColorSelected!!.argb)
            } else {
                slidingTab.setBackgroundColor(Color.WHITE)
                slidingTab.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                slidingTab.setSelectTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                slidingTab.setIndicatorColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
            }

            slidingTab.setTextSize(ViewUtils.dpToPxOrZero(context, 14))
            slidingTab.populateTabs(texts, DEFAULT_INDEX, selectedIndex)
            goodsModule = this

            // Exposure items hold every goods action of the selected section plus, when moreAction
            // is non-blank, one final entry for it; e.g. 5 goods and a more action give 6 entries
            // with the more action at index 5. The list is built from the data alone and does not
            // depend on which tiles the rows below show.
            sections[selectedIndex].let {
                it.goods!!.let { data ->
                    val hasMore = !it.moreAction.isNullOrBlank()
                    val goodsCount = data.size + if (!hasMore) 0 else 1
                    val exposureData = Array<ExposureItem?>(size = goodsCount) {
                        null
                    }
                    for (i in 0 until data.size) {
                        exposureData[i] = ExposureItem(data[i].action, this@GoodsTabModuleView.module.type)
                    }
                    if (hasMore) {
                        exposureData[goodsCount - 1] = ExposureItem(it.moreAction, this@GoodsTabModuleView.module.type)
                    }
                    rootView.setData(*exposureData)
                }
            }

            // One add-to-cart background spec is shared by every tile bound in this pass; without
            // both custom colours the button uses the black resource with white text.
            val stateDrawableBuilder: StateDrawableBuilder
            val textColor: Int
            if (addCartBgColor != null && addCartTextColor != null) {
                stateDrawableBuilder = StateDrawableBuilder(addCartBgColor!!.argb, 0, 0, ViewUtils.dpToPxOrZero(context, 2))
                textColor = addCartTextColor!!.argb
            } else {
                stateDrawableBuilder = StateDrawableBuilder(ContextCompat.getColor(context, R.color.BgColorBlack), 0, 0, ViewUtils.dpToPxOrZero(context, 2))
                textColor = Color.WHITE
            }

            sections[selectedIndex].let {
                val goods = it.goods!!
                val moreUrl = it.moreAction
                // All rows start hidden and each branch shows only the rows it fills, so rows left
                // over from a longer section vanish but keep their children for later reuse.
                line1.visibility = View.GONE
                line2.visibility = View.GONE
                line3.visibility = View.GONE

                // 不换行时所有商品都排在第一行
                if ("0" == wordWrap && goods.size >= 3) {
                    // In single-row mode line1 is always cleared and rebuilt, one tile per goods
                    // item.
                    line1.removeAllViews()
                    // With more than three goods the width subtracts 12, 18 and 6dp, otherwise 24
                    // and 12dp; both total 36dp, but each term is converted separately. At 1080px
                    // and density 3 either gives (1080 - 108) / 3 = 324px.
                    val width = if (goods.size > 3) ((moduleViewWidth - ViewUtils.dpToPxOrZero(context, 12) - ViewUtils.dpToPxOrZero(context, 18) - ViewUtils.dpToPxOrZero(context, 6)) / 3)
                                else (moduleViewWidth - ViewUtils.dpToPxOrZero(context, 24) - ViewUtils.dpToPxOrZero(context, 12)) / 3
                    var j = 0
                    line1.visibility = View.VISIBLE
                    for (goods1 in goods) {
                        val goodsTabItemBgView = GoodsTabItemViewV2(context)
                        val layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                        // 12dp before the first tile and 6dp between tiles; the last tile gets a
                        // 12dp right margin only when no more tile follows it.
                        if (j == 0) {
                            layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 12)
                        } else {
                            layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 6)
                        }
                        if (j == goods.size -1 && StringUtils.isEmpty(moreUrl)) {
                            layoutParams.rightMargin = ViewUtils.dpToPxOrZero(context, 12)
                        }
                        line1.addView(goodsTabItemBgView, layoutParams)
                        goodsTabItemBgView.bindGoods(goods1, stateDrawableBuilder.drawable, mModule)
                        ++j
                    }
                    // The more tile is added after the goods through a post, so it ends up last in
                    // the row.
                    if (!StringUtils.isEmpty(moreUrl)) {
                        addMoreButton(moreUrl, line1)
                    }
                } else {
                    // 默认的
                    val width: Int = (moduleViewWidth - ViewUtils.dpToPxOrZero(context, 24) - ViewUtils.dpToPxOrZero(context, 12)) / 3
                    // Grid mode: each tile is (moduleViewWidth - 24dp - 12dp) / 3 wide, so three
                    // tiles plus left margins of 12 + 6 + 6dp leave 12dp on the right. This branch
                    // also runs when wordWrap is "0" but there are fewer than three goods, and
                    // then no row is shown; with four goods only the first three appear.
                    if (goods.size >= 3) {
                        // Copies this module view's own visibility onto the row rather than
                        // forcing VISIBLE.
                        line1.visibility = visibility
                        // Row children are rebuilt unless the row already holds exactly three tiles,
                        // which are reused. After that, only bindGoods changes what they show.
                        if (line1.childCount != 3) {
                            line1.removeAllViews()
                            var goodsTabItemBgView = GoodsTabItemViewV2(context)
                            var layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                            layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 12)
                            line1.addView(goodsTabItemBgView, layoutParams)

                            layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                            goodsTabItemBgView = GoodsTabItemViewV2(context)
                            layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 6)
                            line1.addView(goodsTabItemBgView, layoutParams)

                            layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                            goodsTabItemBgView = GoodsTabItemViewV2(context)
                            layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 6)
                            line1.addView(goodsTabItemBgView, layoutParams)
                        }
                        // Goods 0 to 2 are bound by position; reused tiles keep the layout params
                        // they were created with.
                        var goodsTabItemBgView1 = line1.getChildAt(0) as GoodsTabItemViewV2
                        goodsTabItemBgView1.bindGoods(goods[0], stateDrawableBuilder.drawable, mModule)
                        goodsTabItemBgView1 = line1.getChildAt(1) as GoodsTabItemViewV2
                        goodsTabItemBgView1.bindGoods(goods[1], stateDrawableBuilder.drawable, mModule)
                        goodsTabItemBgView1 = line1.getChildAt(2) as GoodsTabItemViewV2
                        goodsTabItemBgView1.bindGoods(goods[2], stateDrawableBuilder.drawable, mModule)
                    }
                    // Row 2 shows with six or more goods, or with exactly five when a more URL
                    // exists, in which case slot 2 holds the more tile; five goods without a URL
                    // show only row 1.
                    if (goods.size >= 6 || goods.size == 5 && !StringUtils.isEmpty(moreUrl)) {
                        line2.visibility = visibility
                        // An empty row gets two goods tiles, then a third slot that is either the
                        // more tile or a third goods tile.
                        if (line2.childCount == 0) {
                            var goodsTabItemBgView = GoodsTabItemViewV2(context)
                            var layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                            layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 12)
                            line2.addView(goodsTabItemBgView, layoutParams)

                            layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                            goodsTabItemBgView = GoodsTabItemViewV2(context)
                            layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 6)
                            line2.addView(goodsTabItemBgView, layoutParams)

                            if (goods.size == 5) {
                                addMoreButton(moreUrl, line2)
                            } else {
                                layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                                goodsTabItemBgView = GoodsTabItemViewV2(context)
                                layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 6)
                                line2.addView(goodsTabItemBgView, layoutParams)
                            }
                        } else {
                            // On a reused row slot 2 is switched by its type. If it already holds
                            // the more view, only its click listener is reset to the current URL,
                            // in a posted runnable that runs after any earlier posted addView from
                            // addMoreButton.
                            if (goods.size == 5) {
                                if (line2.getChildAt(2) is GoodsTabItemViewV2) {
                                    line2.removeViewAt(2)
                                    addMoreButton(moreUrl, line2)
                                } else {
                                    post { line2.getChildAt(2)?.takeIf { v -> v !is GoodsTabItemViewV2 }?.setOnClickListener(UrlClickListener(moreUrl ?: "")) }
                                }
                            } else {
                                // With six or more goods, a more view left in slot 2 is replaced
                                // by a goods tile so the cast for goods[5] below succeeds.
                                if (line2.getChildAt(2) !is GoodsTabItemViewV2) {
                                    line2.removeViewAt(2)
                                    val layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                                    val goodsTabItemBgView = GoodsTabItemViewV2(context)
                                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 6)
                                    line2.addView(goodsTabItemBgView, layoutParams)
                                }
                            }
                        }
                        // Goods 3 and 4 fill slots 0 and 1; goods[5] is bound only when it exists,
                        // since with five goods slot 2 is the more tile.
                        var goodsTabItemBgView2 = line2.getChildAt(0) as GoodsTabItemViewV2
                        goodsTabItemBgView2.bindGoods(goods[3], stateDrawableBuilder.drawable, mModule)
                        goodsTabItemBgView2 = line2.getChildAt(1) as GoodsTabItemViewV2
                        goodsTabItemBgView2.bindGoods(goods[4], stateDrawableBuilder.drawable, mModule)
                        if (goods.size > 5) {
                            val goodsTabItemBgView = line2.getChildAt(2) as GoodsTabItemViewV2
                            goodsTabItemBgView.bindGoods(goods[5], stateDrawableBuilder.drawable, mModule)
                        }
                    }
                    // Row 3 mirrors row 2 for goods 6 to 8: shown with nine or more goods, or with
                    // exactly eight plus a more URL. Goods after the ninth get no tile.
                    if (goods.size >= 9 || goods.size == 8 && !StringUtils.isEmpty(moreUrl)) {
                        line3.visibility = visibility
                        if (line3.childCount == 0) {
                            var goodsTabItemBgView = GoodsTabItemViewV2(context)
                            var layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                            layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 12)
                            line3.addView(goodsTabItemBgView, layoutParams)
                            layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                            goodsTabItemBgView = GoodsTabItemViewV2(context)
                            layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 6)
                            line3.addView(goodsTabItemBgView, layoutParams)
                            if (goods.size == 8) {
                                addMoreButton(moreUrl, line3)
                            } else {
                                layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                                goodsTabItemBgView = GoodsTabItemViewV2(context)
                                layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 6)
                                line3.addView(goodsTabItemBgView, layoutParams)
                            }
                        } else {
                            // Same slot-2 swap as row 2, keyed on eight goods instead of five.
                            if (goods.size == 8) {
                                if (line3.getChildAt(2) is GoodsTabItemViewV2) {
                                    line3.removeViewAt(2)
                                    addMoreButton(moreUrl, line3)
                                } else {
                                    post { line3.getChildAt(2)?.takeIf { v -> v !is GoodsTabItemViewV2 }?.setOnClickListener(UrlClickListener(moreUrl ?: "")) }
                                }
                            } else {
                                if (line3.getChildAt(2) !is GoodsTabItemViewV2) {
                                    line3.removeViewAt(2)
                                    val layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
                                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 6)
                                    val goodsTabItemBgView = GoodsTabItemViewV2(context)
                                    line3.addView(goodsTabItemBgView, layoutParams)
                                }
                            }
                        }
                        // Goods 6 and 7 go into slots 0 and 1, and goods[8] only when present.
                        var goodsTabItemBgView2 = line3.getChildAt(0) as GoodsTabItemViewV2
                        goodsTabItemBgView2.bindGoods(goods[6], stateDrawableBuilder.drawable, mModule)
                        goodsTabItemBgView2 = line3.getChildAt(1) as GoodsTabItemViewV2
                        goodsTabItemBgView2.bindGoods(goods[7], stateDrawableBuilder.drawable, mModule)
                        if (goods.size > 8) {
                            val goodsTabItemBgView = line3.getChildAt(2) as GoodsTabItemViewV2
                            goodsTabItemBgView.bindGoods(goods[8], stateDrawableBuilder.drawable, mModule)
                        }
                    }
                }
            }
        }
        // The view ends fully opaque after every bind.
        alpha = 1f
    }

    /**
     * Inflates the card layout into root and assigns every lateinit view field; the tab strip
     * settings set here (bottom indicator, no underline, bold selection, auto expand) are never
     * changed by setData.
     */
    override fun createContentView(root: FrameLayout) {
        FrameLayout.inflate(context, R.layout.module_goods_tab_v2, root)
        slidingTab = findViewById<View>(R.id.slidingTab) as SlidingTabStrip
        line1 = findViewById<View>(R.id.line1) as LinearLayout
        line2 = findViewById<View>(R.id.line2) as LinearLayout
        line3 = findViewById<View>(R.id.line3) as LinearLayout
        content = findViewById<View>(R.id.content) as LinearLayout
        rootView = findViewById<View>(R.id.root_view) as AnalysisLinearLayout
        slidingTab.setIndicatorAlignBottom(true)
        slidingTab.setUnderlineHeight(0)
        slidingTab.setIsSelectBold(true)
        slidingTab.setAutoExpand(true)
        slidingTab.setOnTabChangeListener(object : SlidingTabStrip.OnTabChangeListener{
            override fun onTabScrolled(index: Int) {

            }
            // Only stores the index on the module and passes event code 4 to changeListener when
            // one is set; rows for the new tab appear only when setData runs again with that
            // module.
            override fun onTabSelected(index: Int) {
                (mModule as GoodsTabModule).selectedIndex = index
                changeListener?.onModuleEvent(mModule, 4)
            }
        })
    }
}
