/*
 * Shows a card module as a bubble tab strip over a background image or color, and ties the strip's
 * animations to window attach and detach. Rendering resets and binds the strip and sets a size
 * ratio. Attach starts animations only on high-end devices, and detach cancels shuffling and ends
 * them.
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
import com.zalmetra.mobileshop.biz.cardlist.module.widget.BubbleTabView
import app.device.DeviceTier
import app.home.block.ImageActionModule
import text.StringUtils

class BubbleTabModuleView(context: Context) : ModuleView(context, null) {

    private lateinit var bubbleTabView: BubbleTabView
    private lateinit var backgroundView: NetImageView

    /**
     * True once floating animations have started for the current binding; renderModule clears it,
     * so a card that is bound again starts them again.
     */
    private var hasShownBubble = false

    override fun renderModule(module: PageCard?) {
        module as ImageActionModule
        bubbleTabView.reset()
        bubbleTabView.hasAnimations = DeviceTier.isHighEnd()
        hasShownBubble = false
        bubbleTabView.bindData(module.actions, moduleViewWidth)
        if (StringUtils.isEmpty(module.bgImg)) {
            backgroundView.setPlaceHolderImage(ColorDrawable(module.bgColor?.argb ?: Color.WHITE))
        } else {
            backgroundView.setGifUrl(module.bgImg)
        }
        // The width is divided by the height of two rows, each a quarter of the width times 1.1,
        // plus two row margins; with width 400 the rows make 220 before the margins are added.
        setRatioValue(measuredWidth / (measuredWidth / 4f * 1.1f * 2 + BubbleTabView.ROW_MARGIN * 2))
    }

    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.bubble_tab_module_view, layout)
        bubbleTabView = findViewById(R.id.bubbleTabView)
        backgroundView = findViewById(R.id.backgroundView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!DeviceTier.isHighEnd()) {
            return
        }
        // 首次展示时先启动浮动动画，之后只重新安排切换
        post {
            if (hasShownBubble) {
                bubbleTabView.scheduleShuffle(500)
            } else {
                bubbleTabView.startFloatingAnimations()
                bubbleTabView.scheduleShuffle(2000)
                hasShownBubble = true
            }
            bubbleTabView.startAnimations()
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detach undoes what attach posted, so the strip does not keep shuffling or animating
        // while it is off screen.
        bubbleTabView.cancelShuffle()
        bubbleTabView.endAnimations()
        bubbleTabView.refreshImages()

    }
}
