/*
 * Fetches the popup tied to an event from "Event.popup". loadPopupByType and loadPopup funnel into
 * loadPopupWithFlag, which adds the event name and then every entry of query and params as request
 * parameters, marks the request cacheable and enqueues it. On response, EventPopupRequest passes
 * each status it handles to dispatchError and parses a non-empty "data" object into an
 * EventPopupInfo.
 */
package com.zalmetra.mobileshop.biz.event

import android.content.Context
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.network.transmission.BaseModel
import com.zalmetra.component.network.transmission.callback.ResponseListener
import com.zalmetra.component.protocol.ApiResult
import com.zalmetra.component.ui.view.BannerView
import com.zalmetra.component.util.JsonUtil
import org.json.JSONObject

class EventModel(context: Context) : BaseModel(context) {

    class EventPopupRequest internal constructor(private val showOnEmpty: Boolean, private val listener: ResponseListener<EventPopupInfo?>, path: String, callback: BannerView.ResponseListener<EventPopupInfo?>) : ApiRequest<EventPopupInfo?>(path, callback) {

        override fun handleStatus(status: ApiResult?) {
            super.handleStatus(status)
            // dispatchError runs after the base handling for every status this override receives,
            // with no check on the status itself.
            dispatchError(status)
        }

        override fun parseData(json: JSONObject, status: ApiResult) {
            val data = json.optJSONObject("data")
            if (!JsonUtil.isEmpty(data)) {
                val eventPopupInfo = EventPopupInfo()
                eventPopupInfo.parseJson(data)
                complete(eventPopupInfo, false)
            } else if (showOnEmpty) {
                complete(null, false)
            }
        }
    }

    fun loadPopupWithFlag(event: String, query: HashMap<String, String>?, params: HashMap<String, String>?, showPopup_code204: Boolean, callback: ResponseListener<EventPopupInfo?>) {
        // The cast throws ClassCastException unless the given listener also implements
        // BannerView.ResponseListener.
        val request = EventPopupRequest(showPopup_code204, callback, "Event.popup", callback as BannerView.ResponseListener<EventPopupInfo?>)
        request.addParam("event", event)
        if (query != null) {
            for (entry in query.entries) {
                request.addParam(entry.key, entry.value)
            }
        }
        if (params != null) {
            for (entry in params.entries) {
                // sent through the untyped value overload
                request.addParam(entry.key, entry.value as Any)
            }
        }
        request.setCacheable()
        enqueue(request)
    }

    fun loadPopup(eventId: String, query: HashMap<String, String>?, params: HashMap<String, String>?, callback: ResponseListener<EventPopupInfo?>) {
        // Fixes showOnEmpty to false, so empty popup data produces no completion on this path.
        loadPopupWithFlag(eventId, query, params, false, callback)
    }

    fun loadPopupByType(str: String, responseListener: ResponseListener<EventPopupInfo?>) {
        // Sends only the event parameter, with no query or extra params.
        loadPopup(str, null, null, responseListener)
    }
}
