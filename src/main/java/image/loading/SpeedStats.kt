/*
 * Gathers image load speeds per URL and sends one summary to the stats server. reportSpeed goes
 * through ThreadUtils.runOnMainFunction, creates a tracker on first use and records the URL and
 * speed. flush swaps in a fresh tracker and tells the old one to report. The report sends the
 * smallest, largest and average speed under a "wifi" or "4g" key.
 */
package image.loading

import app.links.ShareLinks
import app.network.NetworkUtils
import app.thread.ThreadUtils
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.mobileshop.ZalmetraApp
import notice.RequestError
import org.json.JSONObject

object SpeedStats {
    /** The stats server: scheme and host, like ApiRequest.apiServer (system property "stats.server"). */
    @JvmField
    var statsServer: String = System.getProperty("stats.server", "https://c.stats.example")


    fun reportSpeed(url: String, speed: Long) {
        ThreadUtils.runOnMainFunction {
            // The tracker is created lazily, so the first reported speed needs no setup call.
            tracker ?: setTracker(SpeedTracker())
            tracker?.record(url, speed)
        }
    }

    private var tracker: SpeedTracker? = null

    fun setTracker(tracker: SpeedTracker?) {
        this.tracker = tracker
    }

    fun flush() {
        // The old tracker is detached before it reports, so speeds recorded afterwards go to the
        // new tracker.
        val old = tracker
        setTracker(SpeedTracker())
        old?.report()
    }

    /**
     * This one client is built with a null context and is shared by every report.
     */
    val transmitter: ApiClient? = ApiClient(null)


    class SpeedTracker {
        private var fastest: Pair<String, Long>? = null
        private var slowest: Pair<String, Long>? = null
        private var rates: ArrayList<Long> = ArrayList()

        fun record(url: String, speed: Long) {
            rates.add(speed)
            // fastest keeps the smallest speed value and slowest the largest. For example, records
            // of 5, 2 and 9 give fastest 2, slowest 9 and avg 16/3 = 5.
            if (fastest == null || speed < fastest!!.second) {
                fastest = Pair(url, speed)
            }
            if (slowest == null || speed > slowest!!.second) {
                slowest = Pair(url, speed)
            }
        }

        fun report() {
            // A tracker with no records sends nothing.
            if (fastest == null || slowest == null || rates.isEmpty()) return
            val request = SpeedReportRequest()
            val fromPage = ShareLinks.fromPage

            // statsServer is read at report time, so a changed value applies to later reports.
            request.setHost(statsServer)
            request.setPath("stat/cdn")
            val minObj = JSONObject()
            fastest?.let {
                minObj.put("url", it.first)
                minObj.put("speed", it.second)
            }
            val maxObj = JSONObject()
            slowest?.let {
                maxObj.put("url", it.first)
                maxObj.put("speed", it.second)
            }
            val detailObj = JSONObject()
            detailObj.put("max", maxObj)
            detailObj.put("min", minObj)
            rates?.let { rates ->
                if (rates.size > 0) {
                    var sum = 0L
                    for (rate in rates) {
                        sum += rate
                    }
                    // Integer division truncates the average.
                    detailObj.put("avg", sum / rates.size)
                }
            }
            val finalObj = JSONObject()

            // Any connection other than Wi-Fi is labelled "4g".
            if (NetworkUtils.isWifiConnected(ZalmetraApp.getApplication())) {
                finalObj.put("wifi", detailObj)
            } else {
                finalObj.put("4g", detailObj)
            }
            // The whole summary travels as one JSON string in the "stat" parameter.
            request.putParam("stat", finalObj.toString())

            transmitter?.enqueue2(request)
        }


        // The response is ignored, because onParsed does nothing.
        internal class SpeedReportRequest : ApiRequest<Any>(null, null) {
            override fun onParsed(jsonObject: JSONObject, success: Boolean, status: RequestError) {
            }
        }

    }
}
