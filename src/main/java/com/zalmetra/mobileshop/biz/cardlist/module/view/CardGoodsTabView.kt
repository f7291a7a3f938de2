/*
 * Renders a card with a tab strip of section titles above up to three rows of three product cells.
 * The selected section's goods fill the rows, and a "more" cell can take the last slot of row two
 * or row three. createContentView must run before renderModule, because it inflates the layout and
 * binds every lateinit view that renderModule touches. renderModule colors the strip and content
 * from the module, falling back to resource colors. It then hands exposure items to the root
 * layout, then shows and binds the rows, reusing cells created by earlier renders. Picking a tab
 * writes the new index into the module and reports event 4 to the change listener.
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
import com.zalmetra.component.ui.view.SlidingTabStrip
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import dimen.DimenUtils.dpToPxOrZero
import app.drawable.StateDrawableBuilder
import app.home.block.MaterialModule
import text.StringUtils
import app.goods.view.GoodsTabItemView

/**
 * Row cells are created on the first render that needs them and kept afterwards; later renders
 * only rebind them. The one exception is the third slot of rows two and three, which is swapped
 * between a goods cell and a more cell.
 */
class CardGoodsTabView(context: Context) : ModuleView(context, null) {
    /**
     * These lateinit views are assigned only in createContentView; reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var slidingTab: SlidingTabStrip
    private lateinit var line1: LinearLayout
    private lateinit var line2: LinearLayout
    private lateinit var line3: LinearLayout
    private lateinit var content: LinearLayout
    /**
     * Set to the module of the latest renderModule call.
     */
    private var currentModule: MaterialModule? = null
    /**
     * Receives the exposure items built in renderModule, one per goods entry plus one for a
     * non-blank more link.
     */
    private lateinit var root_view: AnalysisLinearLayout
    /**
     * Inflates the more cell and appends it to the given row at the given left margin. Its click
     * opens moreActionLink through LinkClickListener with code 2.
     */
    private fun addMoreItem(moreActionLink: String?, parent: LinearLayout, marginLeft: Int) {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.module_goods_tab_item_more, parent, false)
        // For example, with moduleViewWidth 1080 px at density 3, 50dp is 150 px, so itemWidth =
        // (1080 - 150) / 3 = 310. 122dp adds 366 px, giving a height of 676.
        val itemWidth = (moduleViewWidth - dpToPxOrZero(context, 50)) / 3
        val itemHeight = itemWidth + dpToPxOrZero(context, 122)
        // Width is 0 with weight 1, so the cell shares the row width equally with its goods
        // siblings; only the height is fixed in pixels.
        val params = LinearLayout.LayoutParams(0, itemHeight)
        params.weight = 1f
        params.leftMargin = marginLeft
        parent.addView(view, params)
        view.setOnClickListener(LinkClickListener(this, moreActionLink, 2))
    }

    override fun renderModule(module: PageCard) {
        // The cast throws ClassCastException for any PageCard that is not a MaterialModule.
        val materialModule = module as MaterialModule
        // Without a module background color, the content area uses the line_thick resource color.
        if (materialModule.bgColor != null) {
            content.setBackgroundColor(materialModule.bgColor!!.argb)
        } else {
            content.setBackgroundColor(ContextCompat.getColor(context, R.color.line_thick))
        }
        // The module's nav colors are used only when all three are set. If any one is null, every
        // strip color falls back to defaults, so custom and default colors are never mixed.
        if (materialModule.navBgColor != null && materialModule.navTextColor != null && materialModule.navTextColorSelected != null) {
            slidingTab.setBackgroundColor(materialModule.navBgColor!!.argb)
            slidingTab.setTextColor(materialModule.navTextColor!!.argb)
            slidingTab.setSelectTextColor(materialModule.navTextColorSelected!!.argb)
            slidingTab.setIndicatorColor(materialModule.navTextColorSelected!!.argb)
        } else {
            // -0x1 is 0xFFFFFFFF as an ARGB int, so the default strip background is opaque white.
            slidingTab.setBackgroundColor(-0x1)
            slidingTab.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
            slidingTab.setSelectTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.TextColorGrayDark
                )
            )
            slidingTab.setIndicatorColor(
                ContextCompat.getColor(
                    context,
                    R.color.TextColorGrayDark
                )
            )
        }
        slidingTab.setTextSize(dpToPxOrZero(context, 14))
        // The tab titles come from texts, and the highlighted tab is selectedIndex, which the tab
        // listener below updates.
        slidingTab.populateTabs(materialModule.texts, 0, materialModule.selectedIndex)
        currentModule = materialModule
        // selectedIndex must be a valid index into sections, or this throws
        // IndexOutOfBoundsException before anything is bound.
        val goods = materialModule.sections[materialModule.selectedIndex].goods

        // 曝光
        val moreActionLink = materialModule.sections[materialModule.selectedIndex].moreAction
        // A blank or null more link adds no exposure slot. For example, 5 goods plus the link "x"
        // gives an array of 6, with the link last.
        val exposureCount = if (moreActionLink != null && !moreActionLink.isBlank()) 1 else 0
        val exposureItemArray = arrayOfNulls<ExposureItem>(goods.size + exposureCount)
        var i = 0
        for (good in goods) {
            // Exposure items cover every goods entry of the section, including entries past the
            // ninth that no row displays.
            exposureItemArray[i++] = ExposureItem(good.action, getModule().type)
        }
        if (exposureCount != 0 && moreActionLink != null) {
            exposureItemArray[i] = ExposureItem(moreActionLink, getModule().type)
        }
        // Every slot is filled at this point, because the link slot exists only when the link is
        // non-null. copyOf keeps the same length, and the spread passes the items as varargs.
        root_view.setData(*exposureItemArray.copyOf(exposureCount + goods.size))


        // 间距
        val margin = dpToPxOrZero(context, 10)
        var padding = margin
        // Padding grows from 10dp until the width left for three cells divides by 3. Each step
        // lowers the remainder by 2 mod 3, so at most two extra steps are needed. For example, at
        // width 1081, 30dp = 90 and 10dp = 30: 1081-90-60 = 931 leaves 1, padding 31 leaves 2, and
        // padding 32 leaves 0.
        while ((moduleViewWidth - dpToPxOrZero(context, 30) - padding * 2) % 3 != 0) {
            padding++
        }

        // 样式
        val shape: StateDrawableBuilder
        val textColor: Int
        // The add-to-cart style needs both a background and a text color from the module.
        // Otherwise it uses the BgColorBlack resource with white text. Both branches pass 2dp as
        // the last builder argument.
        if (materialModule.addCartBgColor != null && materialModule.addCartTextColor != null) {
            shape = StateDrawableBuilder(
                materialModule.addCartBgColor!!.argb,
                0,
                0,
                dpToPxOrZero(
                    context,
                    2
                )
            )
            textColor = materialModule.addCartTextColor!!.argb
        } else {
            shape = StateDrawableBuilder(
                ContextCompat.getColor(context, R.color.BgColorBlack),
                0,
                0,
                dpToPxOrZero(
                    context,
                    2
                )
            )
            textColor = Color.WHITE
        }

        // 渲染
        line1.setVisibility(View.GONE)
        // Every render starts with all three rows hidden, so a row left over from a longer section
        // stays hidden when the new section is shorter.
        line2.setVisibility(View.GONE)
        line3.setVisibility(View.GONE)
        run {
            // Row one shows goods 0 to 2 and needs at least three goods. With fewer than three, no
            // row is shown at all.
            if (goods.size >= 3) {
                // visibility here is this module view's own value, so a shown row takes on
                // whatever visibility the card currently has.
                line1.setVisibility(visibility)
                // The three cells are built only on the first render. The padding-based margins
                // set here are kept and not recomputed on later renders, even if the width
                // changes.
                if (line1.getChildCount() == 0) {
                    var params: LinearLayout.LayoutParams
                    var itemView = GoodsTabItemView(context)
                    params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.weight = 1f
                    line1.addView(itemView, params)
                    itemView = GoodsTabItemView(context)
                    params =
                        LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    params.weight = 1f
                    params.leftMargin = padding
                    line1.addView(itemView, params)
                    itemView = GoodsTabItemView(context)
                    params =
                        LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    params.weight = 1f
                    params.leftMargin = padding
                    line1.addView(itemView, params)
                }
                // Each bind gets its own drawable resolved from the shared builder under the same
                // key, along with the original PageCard.
                var itemView = line1.getChildAt(0) as GoodsTabItemView
                itemView.bindGoods(
                    goods[0], BackgroundDrawableHelper.resolveDrawable(
                        shape, "addCartBg.drawable", textColor
                    ), module
                )
                itemView = line1.getChildAt(1) as GoodsTabItemView
                itemView.bindGoods(
                    goods[1], BackgroundDrawableHelper.resolveDrawable(
                        shape, "addCartBg.drawable", textColor
                    ), module
                )
                itemView = line1.getChildAt(2) as GoodsTabItemView
                itemView.bindGoods(
                    goods[2], BackgroundDrawableHelper.resolveDrawable(
                        shape, "addCartBg.drawable", textColor
                    ), module
                )
            }
        }
        run {
            // && binds tighter than ||, so row two shows for six or more goods, or for exactly
            // five goods with a more link. With four goods, or five goods and no link, the fourth
            // and fifth goods are not displayed.
            if (goods.size >= 6 || goods.size == 5 && !StringUtils.isEmpty(moreActionLink)) {
                line2.setVisibility(visibility)
                if (line2.getChildCount() == 0) {
                    var params: LinearLayout.LayoutParams
                    var itemView = GoodsTabItemView(context)
                    params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.weight = 1f
                    line2.addView(itemView, params)
                    itemView = GoodsTabItemView(context)
                    params =
                        LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    params.weight = 1f
                    params.leftMargin = padding
                    line2.addView(itemView, params)
                    // With five goods, the third slot becomes the more cell instead of a goods
                    // cell.
                    if (goods.size == 5) {
                        addMoreItem(moreActionLink, line2, padding)
                    } else {
                        itemView = GoodsTabItemView(context)
                        params =
                            LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        params.weight = 1f
                        params.leftMargin = padding
                        line2.addView(itemView, params)
                    }
                } else {
                    // On reuse, the third slot is brought into line with the current count. A
                    // goods cell is replaced by a more cell for five goods; an existing more cell
                    // just gets a listener for the new link, with code 0.
                    if (goods.size == 5) {
                        if (line2.getChildAt(2) is GoodsTabItemView) {
                            line2.removeViewAt(2)
                            addMoreItem(moreActionLink, line2, padding)
                        } else {
                            line2.getChildAt(2)
                                .setOnClickListener(LinkClickListener(this, moreActionLink, 0))
                        }
                    } else {
                        // For six or more goods, a leftover more cell is removed and replaced by a
                        // fresh goods cell at the same margin, so the cast below succeeds.
                        if (line2.getChildAt(2) !is GoodsTabItemView) {
                            line2.removeViewAt(2)
                            val params =
                                LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            params.weight = 1f
                            params.leftMargin = padding
                            val goodsTabItemView =
                                GoodsTabItemView(context)

                            line2.addView(goodsTabItemView, params)
                        }
                    }
                }
                // Row two binds goods 3 and 4 into the first two cells, which are always goods
                // cells.
                var itemView = line2.getChildAt(0) as GoodsTabItemView
                itemView.bindGoods(
                    goods[3], BackgroundDrawableHelper.resolveDrawable(
                        shape, "addCartBg.drawable", textColor
                    ), module
                )
                itemView = line2.getChildAt(1) as GoodsTabItemView
                itemView.bindGoods(
                    goods[4], BackgroundDrawableHelper.resolveDrawable(
                        shape, "addCartBg.drawable", textColor
                    ), module
                )

                // The third cell is bound only when a sixth goods entry exists; for exactly five
                // it holds the more cell.
                if (goods.size > 5) {
                    itemView = line2.getChildAt(2) as GoodsTabItemView
                    itemView.bindGoods(
                        goods[5], BackgroundDrawableHelper.resolveDrawable(
                            shape, "addCartBg.drawable", textColor
                        ), module
                    )
                }
            }
        }
        run {
            // Row three mirrors row two, shifted by three: it shows for nine or more goods, or for
            // exactly eight goods with a more link, and binds goods 6 to 8. Entries past the ninth
            // are never displayed.
            if (goods.size >= 9 || goods.size == 8 && !StringUtils.isEmpty(moreActionLink)) {
                line3.setVisibility(visibility)
                if (line3.getChildCount() == 0) {
                    var itemView = GoodsTabItemView(context)
                    var params =
                        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.weight = 1f
                    params.weight = 1f
                    line3.addView(itemView, params)

                    itemView = GoodsTabItemView(context)
                    params =
                        LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                    params.weight = 1f
                    params.leftMargin = padding


                    line3.addView(itemView, params)
                    // With exactly eight goods, the third slot gets the more cell.
                    if (goods.size == 8) {
                        addMoreItem(moreActionLink, line3, padding)
                    } else {
                        itemView =
                            GoodsTabItemView(context)
                        params =
                            LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        params.weight = 1f
                        params.leftMargin = padding

                        line3.addView(itemView, params)
                    }
                } else {
                    // The same reconciliation as row two. An existing more cell here gets its
                    // listener with code 1 instead of 0.
                    if (goods.size == 8) {
                        if (line3.getChildAt(2) is GoodsTabItemView) {
                            line3.removeViewAt(2)
                            addMoreItem(moreActionLink, line3, padding)
                        } else {
                            line3.getChildAt(2)
                                .setOnClickListener(LinkClickListener(this, moreActionLink, 1))
                        }
                    } else {
                        if (line3.getChildAt(2) !is GoodsTabItemView) {
                            line3.removeViewAt(2)
                            val params =
                                LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            params.weight = 1f
                            params.leftMargin = padding
                            val itemView = GoodsTabItemView(context)

                            line3.addView(itemView, params)
                        }
                    }
                }
                var itemView = line3.getChildAt(0) as GoodsTabItemView
                itemView.bindGoods(
                    goods[6], BackgroundDrawableHelper.resolveDrawable(
                        shape, "addCartBg.drawable", textColor
                    ), module
                )
                itemView = line3.getChildAt(1) as GoodsTabItemView
                itemView.bindGoods(
                    goods[7], BackgroundDrawableHelper.resolveDrawable(
                        shape, "addCartBg.drawable", textColor
                    ), module
                )
                // The ninth goods entry is bound only when present; otherwise the third slot is
                // the more cell.
                if (goods.size > 8) {
                    itemView = line3.getChildAt(2) as GoodsTabItemView
                    itemView.bindGoods(
                        goods[8], BackgroundDrawableHelper.resolveDrawable(
                            shape, "addCartBg.drawable", textColor
                        ), module
                    )
                }
            }
        }
        // Each render ends by setting the card fully opaque.
        alpha = 1f
    }

    /**
     * Inflates the card layout into the given parent, binds the lateinit views, and fixes the
     * strip's look: indicator at the bottom, no underline, bold selected tab, auto-expanding tabs.
     */
    override fun createContentView(parent: FrameLayout) {
        inflate(context, R.layout.module_goods_tab, parent)
        slidingTab = findViewById(R.id.slidingTab)
        line1 = findViewById(R.id.line1)
        line2 = findViewById(R.id.line2)
        line3 = findViewById(R.id.line3)
        content = findViewById(R.id.content)
        root_view = findViewById(R.id.root_view)
        slidingTab.setIndicatorAlignBottom(true)
        slidingTab.setUnderlineHeight(0)
        slidingTab.setIsSelectBold(true)
        slidingTab.setAutoExpand(true)
        slidingTab.setOnTabChangeListener(object : SlidingTabStrip.OnTabChangeListener {
            override fun onTabScrolled(position: Int) {}
            // The new index is stored in the module before the event fires, so a render triggered
            // by event 4 reads the newly selected section. With no change listener set, only the
            // index changes.
            override fun onTabSelected(position: Int) {
                // This local shadows the inherited module and casts it again; it throws if the
                // current module is not a MaterialModule.
                val module = module as MaterialModule
                module.selectedIndex = position
                if (changeListener != null) {
                    changeListener.onModuleEvent(
                        module,
                        4
                    )
                }
            }
        })
    }

}
