/*
 * Shows a Broadcast as a banner at the top of the screen, filled from the parcelable extra. start
 * launches it only when DialogManager.tryShow grants the broadcast type, and onDestroy calls
 * onDismiss for the same type, so the two are paired. The banner closes when the close button is
 * tapped, after the body is tapped and its action opened, five seconds after creation through
 * weakHandler, or whenever the activity stops.
 */
package com.zalmetra.mobileshop.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Vibrator
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.zalmetra.framework.activity.BaseActivity2
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.handler.CountdownHandler
import message.MessageCallback
import com.zalmetra.mobileshop.analysis.view.AnalysisRelativeLayout
import com.zalmetra.mobileshop.config.Broadcast
import com.zalmetra.mobileshop.dialog.DialogManager
import com.zalmetra.mobileshop.util.ActionUtil
import com.zalmetra.mobileshop.view.NetImageView

class AppTopPushActivity : BaseActivity2(), MessageCallback {

    private var broadcast: Broadcast? = null
    private val weakHandler = CountdownHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.TOP)
        val window = window
        val attr = window.attributes
        // 窗口外的触摸事件交给后面的窗口处理
        attr.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        setContentView(R.layout.activity_app_top_push)
        broadcast = intent.getParcelableExtra(EXTRA_BROADCAST)
        // Only effectType 2 makes the device vibrate, for 1000 ms.
        if (broadcast != null && broadcast!!.effectType == 2) {
            (this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(1000)
        }
        val imageView = findViewById<NetImageView>(R.id.goods_img)
        imageView.setGifUrl(broadcast?.imageUrl)
        val titleView = findViewById<TextView>(R.id.goods_title)
        titleView.text = broadcast?.title
        val descrView = findViewById<TextView>(R.id.goods_desc)
        descrView.text = broadcast?.body
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<AnalysisRelativeLayout>(R.id.item_root).setOnClickListener {
            ActionUtil.openUri(this@AppTopPushActivity, broadcast?.action)
            finish()
        }
        // Schedules the auto-close. handleMessage finishes the activity for any message it
        // receives.
        weakHandler.sendEmptyMessageDelayed(0, 5000)
    }

    override fun handleMessage(msg: Message?) {
        finish()
    }

    override fun onStop() {
        super.onStop()
        // Finishing in onStop means that leaving the screen closes the banner instead of leaving
        // it in the back stack.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the broadcast slot taken by tryShow in start.
        DialogManager.getInstance().onDismiss(DialogManager.getBroadcastType())
        // Drops the pending auto-close message so it cannot arrive after destruction.
        weakHandler.removeMessages(0)
    }

    companion object {
        private const val EXTRA_BROADCAST = "broadcast"

        /**
         * 启动页面
         */
        fun start(context: Context, broadcast: Broadcast): Boolean {
            // Returns false without launching when DialogManager refuses the broadcast type, so
            // the caller knows nothing was shown.
            if (DialogManager.getInstance().tryShow(DialogManager.getBroadcastType())) {
                val intent = Intent(context, AppTopPushActivity::class.java)
                intent.putExtra(EXTRA_BROADCAST, broadcast)
                context.startActivity(intent)
                return true
            }
            return false
        }
    }
}
