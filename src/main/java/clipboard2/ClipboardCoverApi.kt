/*
 * Fetches the clipboard popup cover from the "Index.getByShearPlate" endpoint and maps the JSON
 * reply into a ClipBoardPopupCoverInfo. requestCover builds a CoverRequest around the caller's
 * callback, turns off the failure toast, attaches the content and enqueues it. When the reply
 * arrives, CoverRequest.onParsed reads the "data" object and passes the filled result back through
 * notifySuccess.
 */
package clipboard2

import android.content.Context
import app.net.callback.TaskCallback
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.mobileshop.biz.clipboard.protocol.ClipBoardPopupCoverInfo
import notice.RequestError
import org.json.JSONObject

class ClipboardCoverApi(context: Context) : ApiClient(context) {
    
    fun requestCover(content: String?, listener: TaskCallback<ClipBoardPopupCoverInfo>) {
        val request = CoverRequest(listener)
        request.setFailureToast(false)
        // The content is passed as given, including null.
        request.putExtra("content", content)
        enqueue2(request)
    }
    
    private class CoverRequest(listener: TaskCallback<ClipBoardPopupCoverInfo>?) : ApiRequest<ClipBoardPopupCoverInfo>("Index.getByShearPlate", listener) {
        
        override fun onParsed(response: JSONObject?, success: Boolean, error: RequestError?) {
            // An info object is always created and delivered, so a null response or a missing
            // "data" yields an empty object rather than no callback.
            val data = ClipBoardPopupCoverInfo()
            val jsonBody = response?.optJSONObject("data")
            if (jsonBody != null) {
                data.bgImgUrl = jsonBody.optString("bg_imgurl")
                data.btnImgUrl = jsonBody.optString("btn_imgurl")
                data.buttonName = jsonBody.optString("button_name")
                data.cancelButtonName = jsonBody.optString("cancel_button_name")
                // A missing "type" becomes 0, while missing string keys become empty strings
                // through optString.
                data.type = jsonBody.optInt("type", 0)
                data.action = jsonBody.optString("action")
                
                // "ad_info" and "exchange_val" are optional, and their fields stay at their
                // defaults when the nested object is absent.
                val jsonObject = jsonBody.optJSONObject("ad_info")
                if (jsonObject != null) {
                    data.adImg1 = jsonObject.optString("img1")
                    data.adImg2 = jsonObject.optString("img2")
                    data.adText1 = jsonObject.optString("text1")
                    data.adText2 = jsonObject.optString("text2")
                }
                val jsonObject1 = jsonBody.optJSONObject("exchange_val")
                if (jsonObject1 != null) {
                    data.exchangeCode = jsonObject1.optString("code")
                }
            }
            // The transport's success flag is forwarded unchanged alongside the parsed object.
            notifySuccess(data, success)
        }
    }
}
