/*
 * Requests the Event.popup endpoint and turns a non-empty data object into an EventPopupInfo for
 * the listener. The public methods all narrow to requestPopupWithOptions, which builds an
 * EventPopupCallback, adds the event type, optional params and extras, turns off error display and
 * enqueues it.
 */
package app.event.popup

import android.content.Context
import app.net.callback.RequestCallback2
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import notice.RequestError
import org.json.JSONObject
import text.StringUtils

class EventPopupRequest(context: Context) : ApiClient(context) {

    class EventPopupCallback(
        listener: RequestCallback2<EventPopupInfo>,
        private val showErrorIfEmpty: Boolean
    ) : ApiRequest<EventPopupInfo>("Event.popup", listener) {

        /**
         * isError and error are not consulted; empty data reports null only when showErrorIfEmpty
         * is set, otherwise the listener hears nothing.
         */
        override fun onParsed(json: JSONObject, isError: Boolean, error: RequestError) {
            val data = json.optJSONObject("data")
            if (!StringUtils.isEmptyJson(data)) {
                val popupInfo = EventPopupInfo()
                popupInfo.parseJson(data)
                notifySuccess(popupInfo, false)
            } else if (showErrorIfEmpty) {
                notifySuccess(null, false)
            }
        }
    }

    fun requestPopup(eventType: String, params: HashMap<String, String>?, extra: HashMap<String, String>?, listener: RequestCallback2<EventPopupInfo>) {
        requestPopupWithOptions(eventType, params, extra, false, listener)
    }

    fun requestPopupWithOptions(eventType: String, params: HashMap<String, String>?, extra: HashMap<String, String>?, showErrorIfEmpty: Boolean, listener: RequestCallback2<EventPopupInfo>) {
        val request = EventPopupCallback(listener, showErrorIfEmpty)
        request.putParam("event", eventType)
        params?.forEach { (key, value) ->
            request.putParam(key, value)
        }
        extra?.forEach { (key, value) ->
            request.putExtra(key, value)
        }
        request.setShowError(false)
        enqueue2(request)
    }

    /**
     * Shortcut with no params or extras and no callback for empty data.
     */
    fun requestPopupByType(eventType: String, listener: RequestCallback2<EventPopupInfo>) {
        requestPopup(eventType, null, null, listener)
    }
}
