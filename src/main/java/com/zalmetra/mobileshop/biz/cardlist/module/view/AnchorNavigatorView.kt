/*
 * Shows an anchor tab strip for a tab-menu card and keeps its selection in step with the card
 * data. renderModule sizes the strip from the card's scale and fills its tabs. Taps and scrolls
 * write the chosen id and scroll offset back into the stored card, so later layouts and events can
 * restore them. While attached, the view listens on the default EventBus for anchor messages about
 * its own card and moves the current tab to match.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.module.widget.AnchorMagnetTabView
import app.card.PageCard
import app.home.block.TabMenuBlock
import event.EventMessage
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import kotlin.math.roundToInt

class AnchorNavigatorView(context: Context) : ModuleView(context, null) {
    private lateinit var anchorTabView: AnchorMagnetTabView
    private var anchorModule: TabMenuBlock?= null

    override fun renderModule(module: PageCard?) {
        val data = module as TabMenuBlock
        this.anchorModule = data
        this.setBackgroundColor(data.bgColor?.argb ?: Color.WHITE)
        // Strip height keeps the card's aspect ratio: a 1080 px wide module with scale 7.5 gives
        // 144 px. It is applied before setTabs so the tabs are laid out at that height.
        val h = (moduleViewWidth / data.scale).roundToInt()
        this.anchorTabView.layoutParams.height = h
        this.anchorTabView.requestLayout()
        this.anchorTabView.setTabs(data.items, moduleViewWidth, h)
        this.anchorTabView.currentItem = data.indexOfAnchor(data.selectedId)
        this.anchorTabView.setScrollOffset(data.selectedIndex)
    }

    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.module_anchor_navigator, layout)

        anchorTabView = findViewById(R.id.anchor_magnet_tab_view)
        anchorTabView.setOnTabClickListener(object : AnchorMagnetTabView.AnchorTabClickListener{
            override fun onTabClick(id: String?) {
                if (id == null) return

                anchorModule?.selectedId = id
                anchorModule?.footerHeight = this@AnchorNavigatorView.height
                changeListener?.onUrlClick(id, this@AnchorNavigatorView.height)
            }

            override fun onScrolled(scrollOffset: Int) {
                // selectedIndex holds the raw scroll offset, which renderModule and onLayout pass
                // back into setScrollOffset.
                anchorModule?.selectedIndex = scrollOffset
            }

        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Guarded so that a repeated attach does not register the same view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        if (event.type != 36) {
            return
        }

        // Messages that carry no TabMenuBlock, or that carry another card, are ignored.
        val data = event.data as? TabMenuBlock ?: return
        if (data.cardId != module.cardId) {
            return
        }
        val anchorId = event.text
        val index = anchorModule?.indexOfAnchor(anchorId)
        anchorModule?.selectedId = anchorId

        // When the strip already shows the resolved index, nothing changes unless the anchor was
        // not found, as handled below.
        if (anchorTabView.currentItem == index) {
            if (index == -1) {
                // 未命中锚点时，仅在已有滚动偏移的情况下继续更新
                if (anchorModule?.selectedIndex!! <= 0) {
                    return
                }
            } else {
                return
            }
        }

        if (event.intArg == 1) {
            anchorTabView.scrollToCurrent()
        }
        // index is null only when no card is stored, and that case clears the selection with -1.
        anchorTabView.currentItem = index ?: -1
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        (module as? TabMenuBlock)?.let {
            this.anchorTabView.setScrollOffset(it.selectedIndex)
        }
    }
}
