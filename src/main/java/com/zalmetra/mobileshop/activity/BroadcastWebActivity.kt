/*
 * Shows a Broadcast's url in a transparent WebView popup, sized from the screen width and the
 * broadcast's scale factors. Like the top banner, it launches only after DialogManager.tryShow
 * grants the broadcast type, and it releases that type in onDestroy.
 */
package com.zalmetra.mobileshop.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.zalmetra.framework.activity.BaseWebActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.config.Broadcast
import com.zalmetra.mobileshop.dialog.DialogManager
import com.zalmetra.mobileshop.util.StatusBarUtil
import com.zalmetra.mobileshop.util.UiUtil

import kotlinx.android.synthetic.main.activity_broadcast_web.*

// 推广消息（webview）弹窗
class BroadcastWebActivity : BaseWebActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_broadcast_web
    }

    override fun getWebView() : WebView {
        return findViewById(R.id.web_view)
    }

    private var broadcast: Broadcast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The broadcast is read before super.onCreate, so it is already set if the base class
        // calls getUrl2 during that call.
        broadcast = intent.getParcelableExtra<Broadcast>("broadcast")
        super.onCreate(savedInstanceState)
        StatusBarUtil.setImmersiveStatusBar(this)
        val w = UiUtil.getScreenWidth(this)
        val params = cornerLayout.layoutParams
        // Example: screen width 1080 with widthScale 0.8 gives width 864. imageScale 1.2 then
        // gives height 864 / 1.2 = 720. The width is read back from layoutParams for this.
        params.width = (w * broadcast!!.widthScale).toInt()
        cornerLayout.layoutParams.height = (cornerLayout.layoutParams.width / broadcast!!.imageScale).toInt()
        close.setOnClickListener { finish() }
        //webview背景透明
        web_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        web_view.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun getUrl2(): String {
        return broadcast?.url ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the broadcast slot taken by tryShow in start.
        DialogManager.getInstance().onDismiss(DialogManager.getBroadcastType())
    }

    companion object {
        fun start(context: Context, broadcast: Broadcast): Boolean {
            if (DialogManager.getInstance().tryShow(DialogManager.getBroadcastType())) {
                val t = Intent(context, BroadcastWebActivity::class.java)
                t.putExtra("broadcast", broadcast)
                context.startActivity(t)
                return true
            }
            return false
        }
    }
}
