/*
 * Renders a card module as an inline bubble view over a background image or color, and plays an
 * entrance animation each time it attaches on a high-end device. Rendering resets the bubble view,
 * sets from the device tier whether it animates, binds the actions at the module width and picks
 * the background. Detach stops the animations.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import app.card.PageCard
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.module.widget.InlineBubbleView
import app.device.DeviceTier
import app.home.block.ImageActionModule
import text.StringUtils

/**
 * 内嵌泡泡框模块，高端机上展示入场动画
 */
class InlineBubbleModuleView(context: Context) : ModuleView(context, null) {

    private lateinit var bubbleTabView: InlineBubbleView
    private lateinit var backgroundView: NetImageView

    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.bubble_inline_module_view, layout)
        bubbleTabView = findViewById(R.id.bubbleTabView)
        backgroundView = findViewById(R.id.backgroundView)
    }

    override fun renderModule(module: PageCard?) {
        module as ImageActionModule
        bubbleTabView.reset()
        // Lets the view itself skip animation on devices that are not high-end.
        bubbleTabView.hasAnimations = DeviceTier.isHighEnd()
        bubbleTabView.bindData(module.actions, moduleViewWidth)
        if (StringUtils.isEmpty(module.bgImg)) {
            backgroundView.setPlaceHolderImage(ColorDrawable(module.bgColor?.argb ?: Color.WHITE))
        } else {
            backgroundView.setGifUrl(module.bgImg)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!DeviceTier.isHighEnd()) {
            return
        }
        // Posted so the animation starts after attachment; low-end devices return above and never
        // start it.
        post {
            bubbleTabView.startEntranceAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bubbleTabView.stopAnimations()
    }

}
