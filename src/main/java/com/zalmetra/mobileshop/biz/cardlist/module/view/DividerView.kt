/*
 * Draws a configurable divider. createContentView inflates the layout and binds rootContainer and
 * dividerLine, and renderModule then sizes, pads and colors them from a DividerModule, so
 * createContentView must run first. A negative topPadding works as a switch: it drops the top
 * padding and centers the line vertically.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import com.zalmetra.mobileshop.R

import app.card.PageCard
import app.home.block.DividerModule
import dimen.DimenUtils

internal class DividerView(context: Context) : ModuleView(context, null) {
    private lateinit var rootContainer: FrameLayout
    private lateinit var dividerLine: ImageView

    override fun renderModule(module: PageCard?) {
        // Null input leaves the view as it was. Any card that is not a DividerModule throws on the
        // cast below.
        module ?: return
        module as DividerModule
        // module.height is in dp and is converted to pixels before being written into the existing
        // layout params.
        rootContainer.layoutParams.height = DimenUtils.dpToPxOrZero(context, module.height)
        rootContainer.requestLayout()
        rootContainer.setPadding(
            DimenUtils.dpToPxOrZero(context, module.leftPadding),
            if (module.topPadding < 0) 0 else DimenUtils.dpToPxOrZero(context, module.topPadding),
            DimenUtils.dpToPxOrZero(context, module.rightPadding),
            0
        )
        rootContainer.setBackgroundColor(module.bgColor?.argb ?: Color.WHITE)
        dividerLine.setImageDrawable(ColorDrawable(module.color?.argb ?: resources.getColor(R.color.line_thin)))
        val lp = dividerLine.layoutParams as FrameLayout.LayoutParams
        // lineThick is used as raw pixels and only when it is above 1. A value of 0 or 1 keeps the
        // height from the layout file.
        if (module.lineThick > 1) {
            lp.height = module.lineThick
        }
        lp.gravity = if (module.topPadding < 0) Gravity.CENTER_VERTICAL else Gravity.TOP
        dividerLine.requestLayout()
    }

    override fun createContentView(rootView: FrameLayout?) {
        inflate(context, R.layout.divider_line_view, rootView)
        rootContainer = findViewById(R.id.root_container)
        dividerLine = findViewById(R.id.divider_line)
    }
}
