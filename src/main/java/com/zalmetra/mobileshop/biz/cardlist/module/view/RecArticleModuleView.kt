/*
 * Shows one recommended article card. createContentView inflates the layout, caches its child
 * views and paints the bottom container with a gradient. renderModule then fills those views from
 * an ArticleBlock's article and registers one exposure item. The lateinit fields are set only in
 * createContentView, so it must run before renderModule or Kotlin throws on first access.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.home.block.ArticleBlock
import app.card.PageCard
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import app.drawable.GradientBuilder

class RecArticleModuleView : ModuleView {

    companion object {
        const val VIEW_TYPE = 0
    }

    private lateinit var coverView: NetImageView
    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var pvCountView: TextView

    constructor(context: Context?) : super(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Anything other than an ArticleBlock, or a block whose article is null, is ignored and leaves
     * the earlier content on screen.
     */
    override fun renderModule(module: PageCard?) {
        if (module is ArticleBlock) {
            module.article?.let {
                coverView.setImageURI(it.cover)
                titleView.text = it.title
                descView.text = it.content
                // A null pvCount renders as an empty string, so only the fixed suffix is shown.
                pvCountView.text = "${it.pvCount ?: ""}人看过"
                // The exposure tag is "rec_" followed by the module type, so a type value t gives
                // "rec_t".
                setData(ExposureItem(it.action, "rec_" + module.type))
            }
        }
    }

    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.module_rec_article, layout)
        setOnClickListener(ModuleClickListener(this))
        coverView = findViewById(R.id.coverView)
        titleView = findViewById(R.id.titleView)
        descView = findViewById(R.id.descView)
        pvCountView = findViewById(R.id.pvCountView)
        findViewById<LinearLayout>(R.id.bottom_container).background = GradientBuilder(Color.WHITE, Color.parseColor("#D8F2E6")).build()
    }

}
