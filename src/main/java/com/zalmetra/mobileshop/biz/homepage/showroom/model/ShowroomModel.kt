/*
 * Loads showroom page data: fetch builds a model that enqueues one request for the
 * "PageCard.showRoom" location, and the request passes the response's nested "data" object to the
 * showroom parser.
 */
package com.zalmetra.mobileshop.biz.homepage.showroom.model

import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.network.transmission.BaseModel
import com.zalmetra.component.protocol.ApiResult
import com.zalmetra.mobileshop.ZalmetraApp
import com.zalmetra.mobileshop.biz.homepage.showroom.protocol.ShowroomProtocol
import org.json.JSONObject

/**
 * 秀场页面数据
 */
class ShowroomModel : BaseModel(ZalmetraApp.getApplication()) {
    companion object ShowroomLoader {
        /**
         * Each call builds a new model, so repeated calls send separate requests.
         */
        fun fetch() {
            ShowroomModel().initClient()
        }
    }

    fun initClient() {
        enqueue(ShowroomRequest("PageCard.showRoom"))
    }

    /**
     * 秀场数据请求
     */
    private class ShowroomRequest(location: String) : ApiRequest<Any>(location) {
        override fun onData(data: JSONObject?, status: ApiResult) {
            // Becomes null when the response or its "data" field is missing, and that null still
            // goes to parse.
            val result = data?.optJSONObject("data")
            ShowroomProtocol.Parser.parse(result)
        }
    }
}
