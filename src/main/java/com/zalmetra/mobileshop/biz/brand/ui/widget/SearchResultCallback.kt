/*
 * Handles a successful search from BrandDetailSearchBar. It either follows the result's redirect
 * link or starts BrandSearchResultActivity with the data, the bar's filter, the track location and
 * the search type. In both cases it then hides the bar.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget

import android.content.Context
import android.content.Intent
import app.net.callback.RequestCallback2
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.brand.search.BrandSearchResultActivity
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData
import text.StringUtils

/**
 * 搜索结果回调
 */
class SearchResultCallback(private val searchBar: BrandDetailSearchBar,
                           private val trackLoc: String?,
                           private val searchType: Int,
                           context: Context) : RequestCallback2<SearchAllData>(context) {

    override fun onSuccess(logTrace: String?, expStatus: Boolean, obj: SearchAllData?) {
        val data = obj as SearchAllData
        // A non-empty redirectAction takes priority, and then the result screen is not opened.
        if (!StringUtils.isEmpty(data.redirectAction)) {
            SchemeRouter.openLink(searchBar.context, data.redirectAction)
        } else {
            val intent = Intent(searchBar.context, BrandSearchResultActivity::class.java).apply {
                putExtra("search_data", data)
                putExtra("filter", searchBar.filter)
                putExtra("track_loc", trackLoc)
                putExtra("search_type", searchType)
            }
            searchBar.context.startActivity(intent)
        }
        // hide() clears the bar's text, so the input is empty if the user comes back.
        searchBar.hide()
    }
}
