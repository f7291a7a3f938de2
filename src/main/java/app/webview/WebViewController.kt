/*
 * Connects one WebView to its Activity. setupWebView installs wrapping WebViewClient and
 * WebChromeClient objects. These route native "zalmetra" links, forward page events to the
 * optional injected clients, and load the start URL. When the start URL's host matches
 * ShareLinks.trustedDomains, a JavaScript bridge object is attached. Its calls reach onBridgeCall,
 * which re-checks the current page's host and then dispatches to the NativeActionListener,
 * payment, clipboard, vibration or share code. Results go back to the page through callJavascript,
 * either directly or from EventBus messages handled by EventSubscriber. The host must call
 * setupWebView before release, forward onActivityResult for the file chooser, and set the listener
 * and clients before their callbacks can fire.
 */
package app.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.analysis.AnalysisReporter
import app.callback.ResultCallback
import app.callback.ScreenshotDetector
import app.click.SchemeRouter
import app.links.ShareLinks
import app.login.listeners.UserSession
import app.net.callback.TaskCallback
import app.payment.PaymentLauncher
import app.security.ToastUtils2
import app.share.api.ShareApi
import app.share.launch.ShareLauncher
import app.share.xhs.XhsCallbacks
import app.thread.ClipboardUtils
import app.userapi.UserApi

import com.bumptech.glide.BitFlagUtils
import com.zalmetra.component.network.security.encryt.EncryptTools
import com.zalmetra.component.network.security.encryt.MD5Tools
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.ui.webview.JavascriptNative
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.component.util.app.AppPermissions
import com.zalmetra.mobileshop.biz.account.protocol.OAuth
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.payment.protocol.Payment
import com.zalmetra.mobileshop.biz.share.protocol.Share
import com.xingin.xhssharesdk.XhsShareSdkTools
import com.xingin.xhssharesdk.callback.XhsShareCallback
import com.xingin.xhssharesdk.core.XhsShareSdk
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean
import com.xingin.xhssharesdk.model.sharedata.XhsNote

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import event.EventMessage

import image.loading.ImageHelper

import json.model.ModuleStyle

import notice.RequestError

import org.json.JSONException
import org.json.JSONObject

import share.wechat.WeChatShareHelper

/**
 * Implements JavascriptNative.BridgeCallback so the bridge object created in setupWebView can
 * reach onBridgeCall and onWdShare. url is the page loaded first; a null or empty value aborts
 * setup. shareCallback is told when a direct share starts and when notifyShareDone runs.
 */
open class WebViewController(
    private val webView: WebView,
    private val url: String?,
    private val activity: Activity,
    private val shareCallback: ShareStateListener?
) : JavascriptNative.BridgeCallback {

    /**
     * onShareStarted is called before a share worker thread is started. onShareFinished is called
     * only through notifyShareDone.
     */
    interface ShareStateListener {
        fun onShareFinished()
        fun onShareStarted()
    }

    /**
     * The bodies are empty, so a host overrides only the callbacks it needs. Each method is
     * invoked from one bridge action in onBridgeCall, and only when listener is non-null.
     */
    open class NativeActionListener {
        open fun onLoadFinish() {}
        open fun onNavShow() {}
        open fun onNavHide() {}
        open fun onCameraOff() {}
        open fun onCameraShow(type: String) {}
        open fun onShare(share: Share) {}
        /**
         * All four values come from optString, so a key missing from the page's JSON arrives as an
         * empty string, not null.
         */
        open fun onPayCenter(orderId: String, payId: String, fqNum: String, orderSn: String) {}
        open fun onQueryNotification(title: String, msg: String, notify: Boolean) {}
        open fun onSaveToAlbum(img: String) {}
        open fun onSetNavBar(style: ModuleStyle) {}
    }

    /**
     * A single instance, so the object registered with EventBus in setupWebView is the same one
     * release unregisters.
     */
    private val eventSubscriber: EventSubscriber = EventSubscriber()
    /**
     * Holds the WebView's pending upload callback from onShowFileChooser until onActivityResult
     * answers it. A second chooser before that answer replaces the stored callback.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Fetched lazily on the first "vibrate" bridge call and reused afterwards.
     */
    private var vibrator: Vibrator? = null
    /**
     * Read at callback time rather than copied into the wrapper, so it can be set or replaced
     * after setupWebView.
     */
    private var chromeClient: WebChromeClient? = null
    /**
     * Like chromeClient, read each time a page event arrives. When it is null, most forwarded
     * events are simply dropped.
     */
    private var viewClient: WebViewClient? = null
    private var listener: NativeActionListener? = null
    /**
     * Assigned only after the empty-URL check in setupWebView. The EventSubscriber that uses it is
     * registered with EventBus later in the same method.
     */
    private lateinit var accountManager: UserApi
    private lateinit var shareManager: ShareApi
    /**
     * Assigned as the first step of setupWebView, before the URL check, so release can unregister
     * it even when setup stopped early. Calling release before setupWebView hits an uninitialized
     * lateinit property.
     */
    private lateinit var screenshotObserver: ScreenshotDetector

    fun setChromeClient(client: WebChromeClient?) {
        this.chromeClient = client
    }

    fun setListener(listener: NativeActionListener?) {
        this.listener = listener
    }

    fun setViewClient(client: WebViewClient?) {
        this.viewClient = client
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    @TargetApi(19)
    fun setupWebView() {
        // Local copy of the constructor URL; it is the value validated, whitelisted and finally
        // loaded below.
        var url = this.url
        screenshotObserver = ScreenshotDetector(
            activity.contentResolver,
            object : ResultCallback {
                override fun onResult(result: String) {
                    // The detector's callback thread is not fixed here. Posting moves the
                    // JavaScript call onto the WebView's own thread, where WebView methods must
                    // run.
                    webView.post {
                        callJavascript("_wd_callback", buildCallbackArgs("wxgroup_screenshot", true, null))
                    }
                }
            }
        )
        screenshotObserver.register()

        // A null or empty URL shows a toast and finishes the activity. No clients, settings or
        // EventBus registration are installed in that case.
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.show(activity, "地址已失效，请刷新数据重新打开")
            activity.finish()
            return
        }

        accountManager = UserApi(activity)
        shareManager = ShareApi(activity)

        // The bridge is attached only when the initial URL's host is trusted. The object stays
        // attached through later navigation, which is why onBridgeCall and onWdShare check
        // webView.url again on every call.
        if (isWhitelistedUrl(url)) {
            webView.addJavascriptInterface(JavascriptNative(this), "ZalmetraJsObject")
        }

        webView.webViewClient = object : WebViewClient() {
            // The error and its handler are passed on to viewClient unchanged, so the injected
            // client decides whether to proceed or cancel.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                viewClient?.onReceivedSslError(view, handler, error)
            }

            // Handlers run in a fixed order: native webview links, then the weixin_login page,
            // then mall links, then SchemeRouter. The first handler that claims the URL ends the
            // chain. Anything left over is loaded here only if it is http or https.
            override fun shouldOverrideUrlLoading(view: WebView, clickUrl: String): Boolean {
                val url = clickUrl

                if (handleNativeUrl(url)) {
                    return true
                }

                val mallPage = SchemeRouter.getMallPage(url)
                // SchemeRouter classifies the URL first. For a user who is already logged in and
                // has WeChat bound, the weixin_login page is never opened; the current page is
                // reloaded instead.
                if ("weixin_login" == mallPage && UserSession.isLoggedIn() && UserInfo.getInstance().weixinSet) {
                    webView.reload()
                    return true
                }

                // handleMallUrl returns false for mall pages that need no login, or when the user
                // is already logged in, so those links fall through to SchemeRouter.
                if (handleMallUrl(url)) {
                    return true
                }

                if (SchemeRouter.handle(activity, url)) {
                    return true
                }

                // 未被处理的网址进行处理
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    val headers: HashMap<String, String> = HashMap<String, String>()
                    val source = ShareLinks.fromPage
                    // http and https links are loaded in this same view with an empty header map
                    // rather than handed to the system.
                    view.loadUrl(url, headers)
                } else {
                    callJavascript("0", null)
                }
                // Every branch returns true, so the WebView never navigates on its own; every load
                // in this view goes through an explicit loadUrl.
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // The default handler runs before the injected client sees the event.
                super.onPageStarted(view, url, favicon)
                viewClient?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                viewClient?.onPageFinished(view, url)
            }

            override fun onPageCommitVisible(view: WebView, url: String) {
                super.onPageCommitVisible(view, url)
                viewClient?.onPageCommitVisible(view, url)
            }

            // This is the older (errorCode, description, failingUrl) overload; it is the only
            // error form forwarded to viewClient.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                viewClient?.onReceivedError(view, errorCode, description, failingUrl)
            }
        }

        // Download links are not fetched in-app. The URL is passed to whatever activity handles
        // ACTION_VIEW, and the user agent, MIME type and length are ignored.
        webView.setDownloadListener { linkUrl, userAgent, contentDisposition, mimetype, contentLength ->
            val uri = Uri.parse(linkUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity.startActivity(intent)
        }

        // The initial scale is in percent and works together with the wide viewport and overview
        // mode set below.
        webView.setInitialScale(25)

        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.blockNetworkImage = false
        // Lets an https page load some http subresources instead of blocking all mixed content.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // Pinch zoom is enabled while displayZoomControls hides the on-screen zoom buttons.
        settings.builtInZoomControls = true
        settings.setSupportZoom(true)
        settings.displayZoomControls = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.mediaPlaybackRequiresUserGesture = false

        // The appended token is sent with every request the page makes, in the User-Agent header.
        var userAgent = settings.userAgentString
        userAgent += " zalmetra_agent_android"
        settings.userAgentString = userAgent
        val source = ShareLinks.fromPage
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                chromeClient?.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (chromeClient != null && !title.startsWith("http://") && !title.startsWith("https://")) {
                    chromeClient!!.onReceivedTitle(view, title)
                }
            }

            // Ignores fileChooserParams and always asks for images. Request code 2 is the same
            // code onActivityResult checks before answering the stored callback.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                fileChooserCallback = filePathCallback
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 2)
                // Returning true tells the WebView that fileChooserCallback will be answered
                // later.
                return true
            }
        }

        // DOM storage is switched on here, after the clients are installed but before the first
        // load.
        webView.settings.domStorageEnabled = true

        val headers = HashMap<String, String>()

        // The URL is non-null here because the empty check above returned early for null.
        webView.loadUrl(url!!, headers)

        // Registered only on the successful path; release unregisters the same eventSubscriber.
        EventBus.getDefault().register(eventSubscriber)

        // Sets a process-wide callback on the share SDK. Only onError2 does anything: it forwards
        // to XhsCallbacks. onError and onSuccess are empty.
        XhsShareSdk.setShareCallback(object : XhsShareCallback {
            override fun onError(msg: String, subCode: Int, content: String, e: Throwable?) {
            }

            override fun onError2(msg: String, code: Int, subcode: Int, extend: String, throwable: Throwable?) {
                XhsCallbacks.onError2(this, msg, code, subcode, extend, throwable)
            }

            override fun onSuccess(content: String) {
            }
        })
    }

    /**
     * The host activity must forward its results here. Only request code 2 with a pending callback
     * is handled; everything else is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2 && fileChooserCallback != null) {
            var results: Array<Uri>? = null
            if (data != null) {
                val dataString = data.dataString
                val clipData = data.clipData
                // With multiple selection, clipData yields one Uri per item.
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
                }
                // When dataString is present it replaces any clipData array. For example, one
                // picked image gives an array with a single Uri.
                if (dataString != null) {
                    results = arrayOf<Uri>(Uri.parse(dataString))
                }
            }
            // A null intent delivers null, which the WebView treats as a cancelled chooser. The
            // callback is then cleared because each one is answered only once.
            fileChooserCallback!!.onReceiveValue(results)
            fileChooserCallback = null
        }
    }

    /**
     * Returns true when the WebView consumed the back press by going back in its own history. It
     * returns false when the host should handle it.
     */
    fun handleBackPress(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    /**
     * Must follow setupWebView because screenshotObserver is lateinit. It does not destroy the
     * WebView; destroyWebView does that separately.
     */
    fun release() {
        EventBus.getDefault().unregister(eventSubscriber)
        screenshotObserver.unregister()
    }

    fun pauseWebView() {
        webView.onPause()
    }

    fun resumeWebView() {
        webView.onResume()
    }

    fun destroyWebView() {
        webView.destroy()
    }

    fun loadPage(url: String) {
        webView.loadUrl(url)
    }

    /**
     * Does nothing when the WebView has no current URL yet.
     */
    fun reloadPage() {
        val currentUrl = webView.url
        if (currentUrl != null) {
            webView.loadUrl(currentUrl)
        }
    }

    /**
     * Every call first re-checks the page that is showing now, not the one loaded at setup. Only
     * type "webview" is handled. Parameters that are not valid JSON drop the call, and an unknown
     * action is ignored.
     */
    override fun onBridgeCall(type: String, action: String, paramsJson: String) {
        if (!isWhitelistedUrl(webView.url)) {
            return
        }
        if ("webview" == type) {
            var params: JSONObject
            try {
                params = JSONObject(paramsJson)
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }

            when (action) {
                "payCenter" -> {
                    val orderId = params.optString("order_id")
                    val payId = params.optString("pay_id")
                    var fqNum = params.optString("fq_num")

                    val orderSn = params.optString("order_sn")
                    listener?.onPayCenter(orderId, payId, fqNum, orderSn)
                }
                "pay" -> {
                    val payId = params.optString("pay_id")
                    // pay_params arrives URL-encoded and is decoded before being parsed as JSON. A
                    // parse failure is printed and no payment starts. The source "js" is the value
                    // EventSubscriber compares message.source against when it chooses the
                    // paymentFinished callback.
                    val payParams = Uri.decode(params.optString("pay_params"))
                    var payment: Payment?
                    try {
                        payment = PaymentLauncher.createPayment(payId, JSONObject(payParams))
                        PaymentLauncher.launchPayment(activity, payment, "js")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                "pasteboard" -> {
                    val text = params.optString("text")
                    ClipboardUtils.copy(activity, text)
                }
                "loadFinish" -> {
                    listener?.onLoadFinish()
                }
                "openwechat" -> {
                    val api = WeChatShareHelper.getInstance(activity)
                    api.openWeChatApp()
                }
                "camOff" -> {
                    listener?.onCameraOff()
                }
                "camShow" -> {
                    val type = params.optString("type")
                    listener?.onCameraShow(type)
                }
                "close" -> {
                    activity.finish()
                }
                "login" -> {
                    // Starts login with REUQEST_CODE_LOGIN_BY_OAUTH. The result goes to the host
                    // activity's onActivityResult, not to this class.
                    ActivityUtils.startUniversalLoginActivity(
                        activity,
                        Analysis.Register.ofSource(25), null,
                        REUQEST_CODE_LOGIN_BY_OAUTH, true
                    )
                }
                "setNavBar" -> {
                    // Maps page keys onto ModuleStyle: bg_color is parsed into textColor only when
                    // non-empty, bg_img becomes text (empty if missing), and style 1 sets
                    // selected. For example, {"bg_color":"#ffffff","style":1} gives a parsed
                    // textColor, text "" and selected true.
                    if (listener != null) {
                        val style = ModuleStyle()
                        val bgColor = params.optString("bg_color")
                        if (!TextUtils.isEmpty(bgColor)) {
                            style.textColor = UIColor.parse(bgColor)
                        }
                        val bgImg = params.optString("bg_img")
                        style.text = bgImg
                        val styleLevel = params.optInt("style")
                        val mstyle = styleLevel == 1
                        style.selected = mstyle
                        listener?.onSetNavBar(style)
                    }
                }
                "vibrate" -> {
                    if (vibrator == null) {
                        vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                    }
                    // A missing or zero milliseconds value means no vibration at all.
                    val milliseconds = params.optInt("milliseconds")
                    val optAmplitude = params.optDouble("amplitude")
                    // optDouble gives NaN when amplitude is missing, which selects the default
                    // amplitude. Otherwise the 0..1 fraction is scaled to 1..255: 0.5 becomes 127,
                    // 0 becomes 1, and 2.0 is capped at 255.
                    val amplitude = if (optAmplitude.isNaN()) VibrationEffect.DEFAULT_AMPLITUDE
                    else (optAmplitude * 255.0).toInt().coerceIn(1, 255)
                    if (vibrator != null && milliseconds > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator!!.vibrate(
                                VibrationEffect.createOneShot(
                                    milliseconds.toLong(),
                                    amplitude
                                )
                            )
                        } else {
                            // Before API 26 there is no amplitude control, so only the duration is
                            // used.
                            vibrator!!.vibrate(milliseconds.toLong())
                        }
                    }
                }
                "saveToAlbum" -> {
                    val imgPath = params.optString("img")
                    listener?.onSaveToAlbum(imgPath)
                }
                "navHide" -> {
                    listener?.onNavHide()
                }
                "navShow" -> {
                    listener?.onNavShow()
                }
                "queryAPNs" -> {
                    val title = params.optString("title")
                    val msg = params.optString("msg")
                    // Only the exact string "1" counts as true; "true", "0" or a missing key all
                    // give false.
                    val notify = params.optString("notify") == "1"
                    listener?.onQueryNotification(title, msg, notify)
                }
                "direct_share" -> {
                    // onShareStarted runs on the calling thread before the worker starts. The same
                    // params object is passed as both the share fields and the image data.
                    shareCallback?.onShareStarted()
                    Thread {
                        shareContent(this, params, params)
                    }.start()
                }
            }
        }
    }

    /**
     * 生成js回调参数
     */
    fun buildCallbackArgs(methodName: String, succeed: Boolean, reason: String?): Array<String>? {
        // Wraps the result as one JSON string in a one-element array. For example,
        // ("paymentFinished", true, null) becomes
        // {"name":"paymentFinished","args":{"succeed":"true"},"ext":""}. succeed is stored as a
        // string, and org.json leaves out the reason key when reason is null.
        val set = JSONObject()

        try {
            set.put("name", methodName)

            val args = JSONObject()
            args.put("succeed", succeed.toString())
            args.put("reason", reason)
            set.put("args", args)
            set.put("ext", "")
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }

        return arrayOf(set.toString())
    }

    protected fun handleNativeUrl(linkUrl: String): Boolean {
        if (TextUtils.isEmpty(linkUrl) || !linkUrl.startsWith("zalmetra")) {
            return false
        }
        val linkUri = Uri.parse(linkUrl)
        val scheme = linkUri.scheme
        val host = linkUri.host
        if ("zalmetra" != scheme || "webview" != host) {
            return false
        }
        val path = linkUri.lastPathSegment
        if (TextUtils.isEmpty(path)) {
            return false
        }
        // From a page whose host is not trusted, pay and share links are swallowed: true is
        // returned so nothing else handles them, and no action runs.
        if (("direct_pay" == path || "direct_share" == path) && !isWhitelistedUrl(webView.url)) {
            return true
        }
        if ("close" == path) {
            activity.finish()
            return true
        } else if ("direct_pay" == path) {

            val payId = linkUri.getQueryParameter("pay_id")
            val payParams = linkUri.getQueryParameter("pay_params")
            // getQueryParameter already decodes once; this second decode handles parameters that
            // were encoded twice.
            val payParamsDecoded = Uri.decode(payParams)
            var payment: Payment?
            try {
                payment = PaymentLauncher.createPayment(payId, JSONObject(payParamsDecoded))
                PaymentLauncher.launchPayment(activity, payment, "action")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return true
        } else if ("direct_share" == path) {
            shareCallback?.onShareStarted()
            // Runs on its own thread because the thumbnail is decrypted and decoded into a Bitmap
            // before sharing.
            Thread {
                val share = Share()
                val to = Uri.decode(linkUri.getQueryParameter("channel"))
                // Only the exact channel "wx_timeline" selects the moments target for the
                // launchers below.
                val wxmoment = "wx_timeline" == to
                val shareType = linkUri.getQueryParameter("type")
                val style = BitFlagUtils.parseShareType(shareType)

                var sTitle = linkUri.getQueryParameter("title")
                sTitle = Uri.decode(sTitle)
                share.title = sTitle

                var sDesc = linkUri.getQueryParameter("desc")
                sDesc = Uri.decode(sDesc)
                share.desc = sDesc

                var shareLink = linkUri.getQueryParameter("url")
                shareLink = Uri.decode(shareLink)
                share.url = shareLink
                share.shareUrl = share.url

                val miniType = linkUri.getQueryParameter("mini_type")
                // mini_type is set only when the parameter is present and non-empty.
                if (!TextUtils.isEmpty(miniType)) {
                    share.miniType = Integer.parseInt(miniType)
                }

                var imgUrl = linkUri.getQueryParameter("thumb_data")
                imgUrl = Uri.decode(imgUrl)
                // thumb_data carries the thumbnail as an encrypted, URL-encoded string.
                // EncryptTools turns it back into raw image bytes for BitmapFactory.
                val imgEncrypted = EncryptTools.decrypt(imgUrl)

                val byteArray = imgEncrypted
                val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                // Stops when the activity is closing. In that case notifyShareDone is not posted
                // either.
                if (activity.isFinishing) {
                    return@Thread
                }

                // parseShareType reads the type parameter, and resolveShareMode reduces it to a
                // launcher choice. Values other than 0, 1 or 2 share nothing, but still post
                // notifyShareDone.
                when (BitFlagUtils.resolveShareMode(style)) {
                    0 -> ShareLauncher.shareDefault(activity, share, bitmap, wxmoment)
                    1 -> ShareLauncher.shareByMode1(activity, share, bitmap, wxmoment)
                    2 -> ShareLauncher.shareByMode2(activity, share, bitmap)
                    else -> {
                    }
                }
                activity.runOnUiThread { notifyShareDone(this@WebViewController) }
            }.start()
            return true
        } else if ("save_picture" == path) {
            val imgPath = linkUri.getQueryParameter("img_url")
            // The image is saved only after the permission is granted. On denial nothing happens,
            // and true is still returned, so the link counts as handled.
            AppPermissions.request(activity, object : AppPermissions.PermissionCallback {
                override fun onGranted() {
                    if (TextUtils.isEmpty(imgPath)) {
                        return
                    }

                    val imgPathUri = Uri.parse(imgPath)
                    val path =
                        imgPathUri.path
                    val dotIndex = path!!.lastIndexOf(".")
                    val extension = if (dotIndex >= 0) path.substring(dotIndex) else ""

                    // The file name is the MD5 of the full image URL, so saving the same URL twice
                    // produces the same file name.
                    val fileName = MD5Tools.toMD5(imgPath)

                    ImageHelper.saveImageToGallery(
                        imgPath, fileName + extension,
                        object : ImageHelper.CompletionCallback {
                            override fun onComplete() {
                                ToastUtils2.show(activity, "下载成功")
                            }
                        }
                    )
                }

                override fun onDenied() {}
            })
            return true
        }

        return false
    }

    protected fun handleMallUrl(linkUrl: String): Boolean {
        if (TextUtils.isEmpty(linkUrl) || !linkUrl.startsWith("zalmetra")) {
            return false
        }
        val linkUri = Uri.parse(linkUrl)
        val scheme = linkUri.scheme
        val host = linkUri.host
        if ("zalmetra" != scheme || "mall" != host) {
            return false
        }
        val type = linkUri.lastPathSegment
        // The registration source is tagged with the URL passed to the constructor, not the page
        // showing now.
        val register = Analysis.Register.ofSourceAttach(25, url)
        if ("login" == type) {
            ActivityUtils.startUniversalLoginActivity(activity, register)
            return true
        }
        if ("register" == type) {
            ActivityUtils.startUniversalLoginActivity(activity, register)
            return true
        } else if (("coupon" == type || "points" == type || "comment" == type || "order_list" == type ||
                    "pay" == type || "order_detail" == type)
        ) {
            // 这些页面需要登录
            if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalLoginActivity(activity, register)
                return true
            }
        }
        return false
    }

    /**
     * Inner class so it can reach webView, accountManager and activity. The MainThread mode means
     * onEvent runs on the UI thread, so it calls the WebView directly without posting.
     */
    inner class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MainThread)
        fun onEvent(message: EventMessage) {
            val type = message.type
            // The branches are chosen by message.type first and then, where used, subType or
            // source. Type 5 with subType 3 carries an OAuth code in content.
            if (type == 5 && message.subType == 3) {
                AnalysisReporter.reportTaiLogin(true, true)
                //再次向服务器发送code以进行登陆
                val code = message.content
                //如果用户已登录，则将Code直接用于绑定
                if (UserSession.isLoggedIn()) {
                    // An already logged-in user has the code bound to the account. The page
                    // reloads when the result arrives, whatever the success flag says.
                    accountManager.bindOauthIdByToken(
                        code,
                        "weixin",
                        object : TaskCallback<Boolean> {
                            override fun onResult(
                                code: String,
                                success: Boolean,
                                result: Boolean?
                            ) {
                                webView.reload()
                            }

                            override fun onMessage(code: String, error: RequestError) {}
                        })
                } else {
                    accountManager.loginForOauth(
                        code,
                        "weixin",
                        false,
                        object : TaskCallback<OAuth> {
                            override fun onResult(
                                code: String,
                                success: Boolean,
                                result: OAuth?
                            ) {
                                val oAuth = result
                                // The session is read again after the login call. A user now
                                // logged in reloads the page, and existing users also see the
                                // preference-tag screen.
                                if (UserSession.isLoggedIn()) {
                                    webView.reload()
                                    if (oAuth!!.existingUser) {
                                        ActivityUtils.startUserPreferenceTagActivity(
                                            activity,
                                            UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false
                                        )
                                    }
                                    AnalysisReporter.reportThirdPartyLogin(
                                        true,
                                        true,
                                        true
                                    )
                                } else if (oAuth!!.existingUser) {
                                    ActivityUtils.startUserPreferenceTagActivity(
                                        activity,
                                        UserPreferenceTagActivity.EntryType.NEW_USER_SIGN_UP, true
                                    )
                                    AnalysisReporter.reportThirdPartyLogin(
                                        true,
                                        false,
                                        true
                                    )
                                } else {
                                    // Path for a user who is still logged out and is not an
                                    // existing user. Phone binding starts, and the OAuth result
                                    // and half-panel flags are passed only when the session is
                                    // still logged out.
                                    val context: Context = activity
                                    val register = Analysis.Register.ofSource(54)
                                    if (UserSession.isLoggedIn()) {
                                        val intent = Intent(context, BindPhoneInputNumberActivity::class.java)
                                        intent.putExtra("from", register)
                                        context.startActivity(intent)
                                    } else {
                                        AnalysisReporter.reportRegisterView(register)
                                        val intent = Intent(context, BindPhoneInputNumberActivity::class.java)
                                        intent.putExtra("oAuth", oAuth)
                                        intent.putExtra("from", register)
                                        intent.putExtra("isHalfPanel", true)
                                        intent.putExtra("isCalledByJS", false)
                                        context.startActivity(intent)
                                    }
                                }
                            }

                            override fun onMessage(code: String, error: RequestError) {}
                        })
                }
            } else if (type == 4) {
                val providerId = message.subType
                val announcementId = message.content
                // The share is reported only when content holds an id. The page gets
                // _wd_jsShareCallback with "0" and message.text in either case.
                if (!TextUtils.isEmpty(announcementId)) {
                    shareManager.reportShareActivity(providerId, announcementId, object :
                        TaskCallback<Boolean> {
                        override fun onResult(
                            code: String,
                            success: Boolean,
                            result: Boolean?
                        ) {
                            webView.reload()
                        }

                        override fun onMessage(code: String, error: RequestError) {}
                    })
                }

                callJavascript(
                    "_wd_jsShareCallback",
                    arrayOf("0", message.text)
                )
            } else if (type != 9 && type != 17) {
                // Types 14 and 11 mirror each other with succeed true and false. Source "js"
                // answers paymentFinished, "js_paycenter" answers cb_payCenter, and any other
                // source reloads the page. Type 50 closes the activity; unlisted types do nothing.
                when (type) {
                    16 -> webView.reload()
                    19 -> {
                        callJavascript(
                            "_wd_jsShareCallback",
                            arrayOf("1", message.text)
                        )
                    }
                    14 -> {
                        val paymentSource = message.source

                        if ("js" == paymentSource) {
                            callJavascript(
                                "_wd_callback",
                                buildCallbackArgs("paymentFinished", true, null)
                            )
                        } else if ("js_paycenter" == paymentSource) {
                            val ret = JSONObject()
                            try {
                                ret.put("name", "cb_payCenter")
                                ret.put("result_type", 1)
                                callJavascript(
                                    "_wd_callback",
                                    buildCallbackArgs("cb_payCenter", true, null)
                                )
                            } catch (e: JSONException) {
                            }

                        } else {
                            webView.reload()
                        }
                    }
                    39 -> webView.reload()
                    11 -> {
                        val paymentSource = message.source
                        if ("js" == paymentSource) {
                            callJavascript(
                                "_wd_callback",
                                buildCallbackArgs("paymentFinished", false, null)
                            )
                        } else if ("js_paycenter" == paymentSource) {
                            val payFailed = JSONObject()
                            try {
                                payFailed.put("name", "cb_payCenter")
                                payFailed.put("result_type", 0)
                                callJavascript(
                                    "_wd_callback",
                                    buildCallbackArgs("cb_payCenter", false, null)
                                )
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        } else {
                            webView.reload()
                        }
                    }
                    50 -> activity.finish()
                }
            } else {
                // Types 9 and 17 land here. Only a Boolean true notifies the page; false, null or
                // any non-Boolean value reloads it.
                val isLoggedIn = message.value
                if (isLoggedIn is Boolean && isLoggedIn) {
                    //通知js刷新数据
                    callJavascript(
                        "_wd_callback",
                        buildCallbackArgs("loginStatusChanged", true, null)
                    )
                } else {
                    webView.reload()
                }
            }
        }
    }

    /**
     * The two marks are compared against the URL-decoded channel value in shareContent.
     */
    companion object {
        private const val XHS_MARK = "xiaohongshu"
        private const val WX_MOMENT_MARK = "wx_timeline"

        private const val REUQEST_CODE_LOGIN_BY_OAUTH = 101

        /**
         * Called on a worker thread. The note channel builds an image note from imageData and
         * hands it to the share SDK. Any other channel builds a Share with a decrypted thumbnail
         * and picks a launcher by mode. Both paths end by posting DeferredTaskOne to the UI
         * thread, unless they returned early.
         */
        fun shareContent(controller: WebViewController, params: JSONObject, imageData: JSONObject) {
            val share = Share()

            val channel = Uri.decode(params.optString("channel"))
            val xiaoHongShuShare = XHS_MARK == channel
            val wxmoment = WX_MOMENT_MARK == channel
            if (xiaoHongShuShare) {
                val result =
                    XhsShareSdkTools.isSupportShareNote(controller.activity)
                val code = result.checkResultCode
                // A negative check result, -1 or -2, shows a toast and shares nothing, but
                // DeferredTaskOne is still posted at the end.
                if (code == -1) {
                    ToastUtils2.show(controller.activity, "未安装小红书，请先安装小红书APP")
                } else if (code == -2) {
                    ToastUtils2.show(controller.activity, "小红书版本太旧，请先升级小红书APP")
                } else {
                    val imageList = ArrayList<XhsImageResourceBean>()
                    // img_list is read as an array of image URLs. A missing array gives a note
                    // with no images.
                    val imgInfo = imageData.optJSONArray("img_list")
                    if (imgInfo != null) {
                        for (i in 0 until imgInfo.length()) {
                            imageList.add(XhsImageResourceBean.fromUrl(imgInfo.optString(i)))
                        }
                    }
                    val title = imageData.optString("title")
                    val desc = imageData.optString("desc")
                    val xhsNote = XhsNote()
                        .setTitle(title)
                        .setContent(desc)
                        .setImageInfo(XhsImageInfo(imageList))
                    XhsShareSdk.shareNote(controller.activity, xhsNote)
                }
            } else {
                val mode = BitFlagUtils.parseShareType(params.optString("type"))
                share.title = Uri.decode(params.optString("title"))
                share.desc = Uri.decode(params.optString("desc"))
                share.url = Uri.decode(params.optString("url"))
                share.shareUrl = share.url
                // mini_type defaults to 0 when it is absent or not numeric.
                share.miniType = params.optInt("mini_type", 0)

                // Without thumb_data, DeferredTaskTwo is posted instead and the method returns.
                // DeferredTaskOne is skipped and no launcher runs.
                if (TextUtils.isEmpty(params.optString("thumb_data"))) {
                    controller.activity.runOnUiThread(
                        DeferredTaskTwo(controller)
                    )
                    return
                }
                val imgUrl = Uri.decode(params.optString("thumb_data"))
                val imgEncrypted = EncryptTools.decrypt(imgUrl)
                val byteArray = imgEncrypted

                val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                // A closing activity ends the share silently: neither deferred task is posted.
                if (controller.activity.isFinishing) {
                    return
                }

                when (BitFlagUtils.resolveShareMode(mode)) {
                    0 -> ShareLauncher.shareDefault(
                        controller.activity,
                        share,
                        bitmap,
                        wxmoment
                    )
                    1 -> ShareLauncher.shareByMode1(
                        controller.activity,
                        share,
                        bitmap,
                        wxmoment
                    )
                    2 -> ShareLauncher.shareByMode2(
                        controller.activity,
                        share,
                        bitmap
                    )
                }
            }

            // Reached after the note path and after a launcher has run, or after no launcher when
            // the mode was unmatched.
            controller.activity.runOnUiThread(
                DeferredTaskOne(controller)
            )
        }

        /**
         * JvmStatic makes this a real static method for Java callers. It is the only place
         * shareCallback.onShareFinished is called.
         */
        @JvmStatic
        fun notifyShareDone(controller: WebViewController) {
            controller.shareCallback?.onShareFinished()
        }
    }

    /**
     * 检查原生url白名单，不在白名单中，则禁止调用
     */
    private fun isWhitelistedUrl(linkUrl: String?): Boolean {
        // A host matches a trusted entry exactly or as a subdomain, and a dot is put in front of
        // entries that lack one. With entry "example.com", "example.com" and "m.example.com" match
        // but "notexample.com" does not. A null, empty or host-less URL is never trusted.
        if (TextUtils.isEmpty(linkUrl)) {
            return false
        }
        val host = Uri.parse(linkUrl).host
        if (!TextUtils.isEmpty(linkUrl)) {
            for (testHost in ShareLinks.trustedDomains) {
                if (!TextUtils.isEmpty(host) && (host == testHost ||
                            host!!.endsWith(if (testHost.startsWith(".")) testHost else ".$testHost"))
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Share requests from the bridge reach the listener only while a trusted page is showing.
     */
    override fun onWdShare(share: Share) {
        if (isWhitelistedUrl(webView.url)) {
            listener?.onShare(share)
        }
    }

    /**
     * Builds javascript:name('a','b') with every argument as a single-quoted string literal.
     * Backslashes are escaped first, so the backslashes added for quotes and line breaks are not
     * doubled again. For example, it's becomes 'it\'s'. A null element becomes 'null'. The result
     * of the script is ignored.
     */
    fun callJavascript(callbackName: String, arg: Array<String>?) {
        var callbackName = callbackName
        callbackName = "javascript:$callbackName("
        val sb = StringBuilder()
        sb.append(callbackName)
        if (arg != null) {
            for (i in arg.indices) {
                val item: String? = arg[i]
                if (i > 0) {
                    sb.append(",")
                }
                sb.append("'").append(item.toString().replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")).append("'")
            }
        }
        sb.append(")")
        callbackName = sb.toString()
        // evaluateJavascript must run on the WebView's thread, which is why the screenshot path
        // posts to the view and EventSubscriber runs on the main thread.
        webView.evaluateJavascript(callbackName, object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {

            }
        })
    }
}
