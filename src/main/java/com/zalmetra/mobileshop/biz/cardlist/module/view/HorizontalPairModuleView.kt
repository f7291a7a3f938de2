/*
 * Lays out a BannerV1ModuleView and a MultiLickImageModuleView side by side in equal-width columns
 * inside a horizontally padded row. createContentView builds the row. renderModule sizes the
 * columns and creates the children only when needed, then gives each child its half of the
 * HotspotBlock. The children and the last column width are kept between renders, so a rebound view
 * with the same width reuses them.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.card.PageCard
import com.zalmetra.component.ui.view.RoundCornerLayout
import app.home.block.HotspotBlock
import app.util3.ViewUtils

class HorizontalPairModuleView(context: Context) : ModuleView(context, null) {
    private lateinit var row: LinearLayout
    private var leftView: BannerV1ModuleView? = null
    private var rightView: MultiLickImageModuleView? = null
    private var columnWidth: Int = 0

    /**
     * Adds a rounded column to the row, then measures it at exactly the given width with
     * unspecified height, so the column already has that measured width when the child's initViews
     * runs against it.
     */
    private fun addColumn(view: ModuleView, width: Int, leftMargin: Int) {
        val column = RoundCornerLayout(context, null)
        val layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
        layoutParams.leftMargin = leftMargin
        row.addView(column, layoutParams)
        column.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.initViews(column)
        column.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun renderModule(moduleBlock: PageCard) {
        val pairModule = moduleBlock as HotspotBlock
        val gap = ViewUtils.dpToPxOrZero(context, 8)

        val viewWidth = moduleViewWidth
        val rw = viewWidth - row.paddingLeft
        // With a 1080 px view, 30 px of padding on each side and a 24 px gap, this gives (1050 -
        // 30 - 24) / 2 = 498. A zero view width gives a negative value, which is clamped to 1
        // below.
        val width = (rw - row.paddingRight - gap) / 2
        val columnWidth = if (width < 1) 1 else width
        // Rebuild both columns only when the column width changed or they were never created
        if (this.columnWidth != columnWidth || leftView == null) {
            this.columnWidth = columnWidth
            row.removeAllViews()
            leftView = BannerV1ModuleView(context)
            rightView = MultiLickImageModuleView(context)
            addColumn(this.leftView!!, columnWidth, 0)
            addColumn(this.rightView!!, columnWidth, gap)
        }
        // The pair's extraParams are copied onto both halves before setModule, so the children see
        // them.
        pairModule.left.extraParams = pairModule.extraParams
        pairModule.right.extraParams = pairModule.extraParams
        leftView!!.setModule(pairModule.left)
        rightView!!.setModule(pairModule.right)
        // The root height is derived from the column width and the right block's scale.
        setRootHeight((columnWidth / pairModule.right.scale).toInt())
    }

    override fun createContentView(parent: FrameLayout) {
        row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val p = ViewUtils.dpToPxOrZero(row.context, 10)
        row.setPadding(p, 0, p, 0)
        parent.addView(row, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }
}
