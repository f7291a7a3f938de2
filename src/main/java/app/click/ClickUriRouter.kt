/*
 * Routes a URL whose mall page resolves to "click": its query parameters go to
 * ActivityClickRequester, either directly or, for actions matched by shouldUseLoginPath, only when
 * UserSession reports a logged-in user, with the login page opened otherwise. In the same call an
 * analytics event is then built from source parameters plus the ll and lr values and sent through
 * Analysis.trackEncryptedEvent. dispatchClickSimple runs the same flow with no source.
 */
package app.click

import android.content.Context
import android.net.Uri
import android.util.Pair
import app.activity.ActivityClickRequester
import app.login.listeners.UserSession
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.analysis.Analysis
import text.StringUtils

object ClickUriRouter {
    @JvmStatic
    fun dispatchClick(
        context: Context,
        url: String?,
        srcParams: String?,
        source: String?,
        callback: TaskCallback<Pair<String, Boolean>>?
    ) {
        // A blank URL, or one whose mall page is not "click", returns without a request, tracking
        // or callback.
        if (url.isNullOrBlank()) return
        if (SchemeRouter.getMallPage(url) != "click") return

        val clickUri = Uri.parse(url)
        val params = HashMap<String, String>()
        // Copies every query parameter into a flat map; a name given more than once keeps only its
        // first value.
        for (name in clickUri.queryParameterNames) {
            clickUri.getQueryParameter(name)?.let { params[name] = it }
        }

        val loc = Uri.decode(clickUri.getQueryParameter("loc"))
        val ll = Uri.decode(clickUri.getQueryParameter("ll"))
        val lr = Uri.decode(clickUri.getQueryParameter("lr"))

        if (shouldUseLoginPath(params)) {
            // These actions require a logged-in user; otherwise open the login page
            if (UserSession.isLoggedIn()) {
                ActivityClickRequester(context).requestActivityClick(params, source, callback)
            } else {
                ActivityUtils.startUniversalLoginActivity(context, Analysis.Register.ofSourceAttach(3, loc))
            }
        } else {
            ActivityClickRequester(context).requestActivityClick(params, source, callback)
        }

        // Tracking runs after either branch, so it is sent even when the login page was opened
        // instead of a request.
        val trackedSrc = HashMap<String, String>()
        // Explicit srcParams take precedence over the activity's src; with neither, only the fixed
        // key and the ll/lr keys are sent.
        if (!srcParams.isNullOrBlank()) {
            trackedSrc.putAll(Analysis.splitCharsToMap(srcParams))
        } else if (context is BaseActivity) {
            context.src?.let(trackedSrc::putAll)
        }
        trackedSrc["ta"] = "ckm"
        if (StringUtils.isEmpty(ll).not()) trackedSrc["ll"] = ll
        if (StringUtils.isEmpty(lr).not()) trackedSrc["lr"] = lr

        Analysis.trackEncryptedEvent("ck", Analysis.toJsonString(trackedSrc))
    }

    @JvmStatic
    fun dispatchClickSimple(
        context: Context,
        url: String?,
        srcParams: String?,
        callback: RequestCallback2<Pair<String, Boolean>>?
    ) {
        dispatchClick(context, url, srcParams, null, callback)
    }

    private fun shouldUseLoginPath(params: Map<String, String>): Boolean {
        // Matching is by substring, so a params value such as "a.Push.userSubscribe.b" also takes
        // the login path.
        if (!params.containsKey("params")) return false
        val value = params["params"].orEmpty()
        return value.contains("UserCoupon.receGoodsCoupon") ||
            value.contains("UserCoupon.recvCoupon") ||
            value.contains("CouponActivity.timeTicket") ||
            value.contains("Push.userSubscribe")
    }
}
