/*
 * Turns a tap on a keyword item into a search limited to the brand given at construction and
 * sorted by "general". The tapped keyword is written into one shared filter before each search,
 * and SearchResultCallback reads that same filter back through owner.filter.
 */
package jaldafen

import android.content.Context
import com.zalmetra.mobileshop.biz.brand.ui.widget.HorizontalImageKeywordListView
import com.zalmetra.mobileshop.biz.search.protocol.Filter
import search.SearchApi

class KeywordClickListener(val context: Context, private var keyword: String?) : HorizontalImageKeywordListView.OnItemClickListener {
    private val searchApi: SearchApi = SearchApi(this.context)
    val filter: Filter = Filter().apply {
            brand = this@KeywordClickListener.keyword
            sort = "general"
        }

    override fun onItemClick(id: String, keyword: String) {
        // The filter is changed in place, so it holds the keyword of the latest tap.
        filter.keyword = keyword
        searchApi.searchAllWithSource("", filter, this.keyword, SearchResultCallback(this, null, 0, this.context), true)
    }

}
