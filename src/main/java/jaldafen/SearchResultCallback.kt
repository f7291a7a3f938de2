/*
 * Handles the reply to a keyword search. A non-empty redirect action opens through SchemeRouter.
 * Otherwise the result, the owner's filter, the track location and the search type are placed on
 * an Intent that starts BrandSearchResultActivity with the owner's context.
 */
package jaldafen

import android.content.Context
import android.content.Intent
import app.click.SchemeRouter
import app.net.callback.RequestCallback2
import com.zalmetra.mobileshop.biz.brand.search.BrandSearchResultActivity
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData
import text.StringUtils

/**
 * KeywordClickListener creates this with a null trackLoc and a searchType of 0.
 */
class SearchResultCallback internal constructor(private val owner: KeywordClickListener, private val trackLoc: String?, private val searchType: Int, context: Context) :
        RequestCallback2<SearchAllData>(context) {


    override fun onResult(requestCode: String, success: Boolean, data: SearchAllData) {
        val temp = data as SearchAllData
        if (!StringUtils.isEmpty(temp.redirectAction)) {
            SchemeRouter.openLink(owner.context, temp.redirectAction)
        } else {
            val intent = Intent(owner.context, BrandSearchResultActivity::class.java)
            intent.putExtra("search_data", temp)
            // owner.filter holds the brand plus the keyword of the tap that started this search.
            intent.putExtra("filter", owner.filter)
            intent.putExtra("track_loc", trackLoc)
            intent.putExtra("search_type", searchType)
            owner.context.startActivity(intent)
        }
    }

}
