/*
 * Shows a broadcast web page inside a container sized from the Broadcast parcel's width and image
 * scales. The base WebBaseActivity gets the page URL, web view and layout through the overridden
 * getters. On destroy, DialogQueue's current tag is removed.
 */
package com.zalmetra.mobileshop.biz.popup.broadcast

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.zalmetra.component.ui.webview.ui.WebBaseActivity
import com.zalmetra.mobileshop.R
import app.community.MultiClickListener
import app.popup.DialogQueue
import app.util3.StatusBarUtils
import app.util3.ViewUtils

class BroadcastWebActivity : WebBaseActivity() {

    private var broadcast: Broadcast? = null

    private lateinit var cornerLayout: View
    private lateinit var closeButton: View
    private lateinit var webView: WebView
    /**
     * Returns an empty string when no broadcast has been read.
     */
    override fun getUrl(): String {
        return broadcast?.url ?: ""
    }

    /**
     * Also fills the lateinit webView field. Using webView in onCreate throws if this getter has
     * not run before that point.
     */
    override fun getWebView(): WebView {
        webView = findViewById(R.id.web_view)
        return webView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so getUrl already returns the broadcast URL while the base
        // class is being created.
        broadcast = intent.getParcelableExtra("broadcast")
        super.onCreate(savedInstanceState)
        cornerLayout = findViewById(R.id.cornerLayout)
        closeButton = findViewById(R.id.close)
        StatusBarUtils.setTransparentStatusBar(this)

        val screenWidth = ViewUtils.getScreenWidth(this)
        // If the "broadcast" extra is missing, `!!` throws. Example: a 1080 px screen with
        // widthScale 0.9 gives 972 px, and imageScale 1.5 then gives a height of 648 px.
        cornerLayout.layoutParams.width = (screenWidth * broadcast!!.widthScale).toInt()
        cornerLayout.layoutParams.height = (cornerLayout.layoutParams.width.toFloat() / broadcast!!.imageScale).toInt()

        closeButton.setOnClickListener(MultiClickListener(this))


        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Colour 0 is fully transparent. Together with the software layer, this lets the container
        // behind the page show through.
        webView.setBackgroundColor(0)

    }

    override fun onDestroy() {
        super.onDestroy()
        DialogQueue.removeTag(DialogQueue.currentTag())
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_broadcast_web
    }
}
