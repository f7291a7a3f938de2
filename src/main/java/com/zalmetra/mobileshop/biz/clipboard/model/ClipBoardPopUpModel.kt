/*
 * Asks the server for cover info to show in the clipboard popup. requestCoverInfo builds a
 * CoverInfoRequest for "Index.getByShearPlate", marks it as needing auth, attaches the optional
 * content and enqueues it; parseData then turns the response's "data" object into a
 * ClipBoardPopupCoverInfo and passes it to complete.
 */
package com.zalmetra.mobileshop.biz.clipboard.model

import android.content.Context
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.network.transmission.BaseModel
import com.zalmetra.component.protocol.ApiResult
import com.zalmetra.component.ui.view.BannerView
import com.zalmetra.mobileshop.biz.clipboard.protocol.ClipBoardPopupCoverInfo
import org.json.JSONObject

class ClipBoardPopUpModel(context: Context) : BaseModel(context) {

    class CoverInfoRequest internal constructor(private val listener: BannerView.ResponseListener<ClipBoardPopupCoverInfo>, str: String, responseListener2: BannerView.ResponseListener<ClipBoardPopupCoverInfo>) : ApiRequest<ClipBoardPopupCoverInfo>(str, responseListener2) {

        override fun parseData(json: JSONObject?, status: ApiResult?) {
            val info = ClipBoardPopupCoverInfo()
            // A null json or a missing "data" key passes null to parse instead of skipping it, so
            // complete still runs with a fresh info object.
            info.parse(json?.optJSONObject("data"))
            complete(info, false)
        }
    }

    fun requestCoverInfo(str: String?, responseListener: com.zalmetra.component.ui.view.BannerView.ResponseListener<ClipBoardPopupCoverInfo>) {
        var coverInfoRequest = CoverInfoRequest(responseListener, "Index.getByShearPlate", responseListener)
        coverInfoRequest.setAuthRequired()
        // A null str leaves the "content" parameter out entirely instead of sending it empty.
        if (str != null) {
            // sent through the untyped value overload
            coverInfoRequest.addParam("content", str as Any)
        }
        enqueue(coverInfoRequest)
    }
}
