/*
 * Renders a three-tier ranking card. createContentView inflates the layout and caches the
 * background image, the root view and three SlideGoodsView rows. renderModule then applies the
 * block's background and hands each tier's item list to its row. createContentView must run before
 * renderModule, or the lateinit fields throw. addDefaultImage supplies the placeholder layout.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.home.block.TieredRankBlock
import app.card.PageCard
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.widget.SlideGoodsView
import text.StringUtils

/**
 * 排行轮播组件排行组件
 */
class RankSlideV2ModuleView(context: Context) : ModuleView(context, null) {
    private lateinit var rootImg: NetImageView
    private lateinit var rootLayout: View
    private lateinit var rankOneView: SlideGoodsView
    private lateinit var rankTwoView: SlideGoodsView
    private lateinit var rankThreeView: SlideGoodsView

    override fun renderModule(moduleData: PageCard?) {
        // A null or non-TieredRankBlock card makes this cast throw.
        val module = moduleData as TieredRankBlock
        // A non-null image URL shows the image even if a colour is also set. The colour branch
        // below runs only when StringUtils reports the URL empty.
        if (module.bgImg != null) {
            rootImg.visibility = View.VISIBLE
            rootImg.setImageURI(module.bgImg)
        }
        // If the block has neither an image nor a colour, rootImg keeps whatever visibility and
        // background an earlier render left.
        if (StringUtils.isEmpty(module.bgImg) && module.bgColor != null) {
            rootImg.visibility = View.GONE
            rootLayout.setBackgroundColor(module.bgColor!!.argb)
        }
        // The three rows always get data in the same order, and each also receives the whole
        // block.
        rankOneView.setData(module.primaryItems, false, module)
        rankTwoView.setData(module.secondaryItems, false, module)
        rankThreeView.setData(module.tertiaryItems, false, module)
    }

    override fun createContentView(parent: FrameLayout?) {
        FrameLayout.inflate(context, R.layout.module_rank_slide_v2, parent)
        rootImg = findViewById(R.id.root_img)
        rootLayout = findViewById(R.id.root)
        rankOneView = findViewById(R.id.rank_one)
        rankTwoView = findViewById(R.id.rank_two)
        rankThreeView = findViewById(R.id.rank_three)
    }

    override fun addDefaultImage(placeholderContainer: FrameLayout?) {
        FrameLayout.inflate(context, R.layout.module_rank_slide_placeholder, placeholderContainer)
    }
}
