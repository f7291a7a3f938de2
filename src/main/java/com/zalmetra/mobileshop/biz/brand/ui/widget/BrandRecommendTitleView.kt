/*
 * A card-list module that inflates a fixed title layout; renderModule ignores the card, so the
 * title never changes with data.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.card.PageCard
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView

/**
 * 品牌精选推荐标题
 */
class BrandRecommendTitleView(context: Context) : ModuleView(context, null) {
    override fun createContentView(rootView: FrameLayout?) {
        View.inflate(context, R.layout.brand_selected_recommend_title, rootView)
    }

    override fun renderModule(card: PageCard?) {
    }
}
