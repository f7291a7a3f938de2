/*
 * Shows a Broadcast push as a banner at the top of the screen. The banner displays an image, a
 * title and a body, and vibrates for one second when effectType is 2. It finishes itself after
 * five seconds through MessageHandler, when it stops, or when a click handler finishes it.
 * onCloseClick opens the broadcast's action link before finishing. On destroy, DialogQueue's
 * current tag is removed and the pending timeout is cancelled.
 */
package com.zalmetra.mobileshop.biz.push.activity

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.zalmetra.component.ui.activity.DialogCenterActivity
import com.zalmetra.mobileshop.biz.popup.broadcast.Broadcast
import com.zalmetra.mobileshop.databinding.ActivityAppTopPushBinding
import app.push.click.AppTopPushClickListener
import message.MessageCallback
import message.MessageHandler
import app.popup.DialogQueue
import app.click.SchemeRouter

class AppTopPushActivity : DialogCenterActivity(), MessageCallback {
    private var broadcast: Broadcast? = null

    private lateinit var binding: ActivityAppTopPushBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.TOP)
        // Plain assignment replaces every existing window flag with these two.
        // FLAG_NOT_TOUCH_MODAL sends touches outside the banner to the windows behind it, and
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds.
        window.attributes.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        binding = ActivityAppTopPushBinding.inflate(layoutInflater)
        setContentView(binding.root)

        broadcast = intent.getParcelableExtra("broadcast")
        if (broadcast != null && broadcast!!.effectType == 2) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(1000L)
        }

        binding.goodsImage.setGifUrl(broadcast?.imageUrl)

        binding.goodsTitle.text = broadcast?.title

        binding.goodsDescription.text = broadcast?.body

        binding.closeButton.setOnClickListener(AppTopPushClickListener(this, 0))
        binding.pushLayout.setOnClickListener(AppTopPushClickListener(this, 1))

        // Message 0 arrives at handleMessage after 5000 ms, which closes the banner.
        handler.sendEmptyMessageDelayed(0, 5000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        DialogQueue.removeTag(DialogQueue.currentTag())
        // Drops the pending timeout so it cannot call finish after destruction.
        handler.removeMessages(0)
    }


    /**
     * The banner does not survive leaving the foreground.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }

    override fun handleMessage(message: Message?) {
        finish()
    }

    /**
     * Initialised during construction even though it is declared below onCreate, so it is ready
     * when onCreate posts to it.
     */
    private val handler = MessageHandler(this)

    companion object {
        @JvmStatic
        fun onCloseClick(
            activity: AppTopPushActivity,
            view: View
        ) {
            // Despite its name, this opens the broadcast's action link and then closes the banner.
            SchemeRouter.openLink(activity, activity.broadcast?.action)
            activity.finish()
        }

    }
}
