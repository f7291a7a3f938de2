/*
 * Sends a single ad-match report to the ad server and ignores the reply. reportAppMatch builds an
 * "adMatch.appMatch" request and points it at adServer. It adds an encrypted "oaid" parameter only
 * when ActivityTracker reports a non-empty current page name, then enqueues the request on the
 * shared client.
 */
package ad.match

import android.annotation.SuppressLint
import app.config.ActivityTracker
import app.util3.DisplayOptionPrefs
import com.zalmetra.component.network.security.SecurityUtil
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.mobileshop.ZalmetraApp
import notice.RequestError
import org.json.JSONObject
import text.StringUtils

object AdMatchReporter {
    /** The ad match server: scheme and host, like ApiRequest.apiServer (system property "ad.server"). */
    @JvmField
    var adServer: String = System.getProperty("ad.server", "https://ad.shop.example")

    @SuppressLint("StaticFieldLeak")
    private var client: ApiClient? = ApiClient(null)

    @JvmStatic
    fun reportAppMatch() {
        // The empty onParsed means the response is discarded, and nothing reaches the caller.
        val adMatchRequestInfo = object : ApiRequest<Any>("adMatch.appMatch", null) {
            override fun onParsed(jsonObject: JSONObject, flag: Boolean, status: RequestError) {
            }
        }
        adMatchRequestInfo.setHost(adServer)
        // The oaid is read from preferences under "sent_oaid", falling back to "unknown", and is
        // encrypted with the application context.
        if (StringUtils.isNotEmpty(ActivityTracker.currentPageName.get())) {
            val encrypt = SecurityUtil.encrypt(
                ZalmetraApp.getApplication(),
                DisplayOptionPrefs.getString("sent_oaid", "unknown")
            )
            adMatchRequestInfo.putParam("oaid", encrypt)
        }
        // When client is null the request is dropped without any error.
        if (client != null) {
            client!!.enqueue2<Any>(adMatchRequestInfo)
        }
    }
}
