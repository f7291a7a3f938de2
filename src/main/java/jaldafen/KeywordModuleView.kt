/*
 * Card-list module that inflates a keyword list layout. Each render fills the list from a
 * JaldaFenModule's keywords and attaches a click listener that searches within the module's title.
 * renderModule looks up the list view that createContentView inflated into the parent.
 */
package jaldafen

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.brand2.JaldaFenModule
import app.card.PageCard
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.brand.ui.widget.HorizontalImageKeywordListView
import com.zalmetra.mobileshop.biz.cardlist.module.view.ModuleView

class KeywordModuleView(context: Context) : ModuleView(context, null) {

    /**
     * A null card renders nothing. Any other card must be a JaldaFenModule, or the cast
     * throws.
     */
    override fun renderModule(pageCard: PageCard?) {
        pageCard?.let {
            val module = it as JaldaFenModule
            val keywordListView = findViewById<HorizontalImageKeywordListView>(R.id.keyword_list_view)
            keywordListView.setCategoryList(module.keywords)

            // A null title becomes an empty string, and that string becomes the brand used for
            // searches.
            val pageCard = module.title ?: ""
            // A new listener, with a fresh filter, is installed on every render.
            keywordListView.onItemClickListener = KeywordClickListener(context, pageCard)
        }
    }

    override fun createContentView(parent: FrameLayout?) {
        View.inflate(context, R.layout.module_keyword_list, parent)
    }
}
