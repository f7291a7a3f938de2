/*
 * Shows a top-of-cart gift task with icon, title, a button opening its action link, a countdown to
 * its end time and a row of progress icons. bind stores the TaskProgress, hides the view for null
 * data or an already-passed end time, and rebuilds the progress row on each call.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.click.SchemeRouter
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ViewCartSendGiftBinding
import app.config.AppConfig
import app.cart.model.TaskProgress
import app.util3.ViewUtils

/**
 * 购物车顶部送赠品
 */
class CartTopSendGiftView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {
    private val binding = ViewCartSendGiftBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Read by the button's click listener at click time, so a later bind changes where it
     * navigates.
     */
    internal var progress: TaskProgress? = null

    fun bind(data: TaskProgress?) {
        progress = data
        if (data == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        binding.icon.setImageURI(progress?.icon)
        binding.title.text = progress?.title
        binding.goButton.text = progress?.actionName
        binding.goButton.setOnClickListener {
            SchemeRouter.openLink(context, progress?.action)
        }
        // Seconds until endTime on the server clock; this check overrides the VISIBLE set above.
        val leftTime = data.endTime - AppConfig.getServerElapsedSeconds()
        if (leftTime > 0) {
            visibility = View.VISIBLE
            binding.timeDown.setLeftTime(leftTime)
        } else {
            visibility = View.GONE
        }
        binding.timeDown.setTimeEndListsner(object : CartTimeDownView.TimeEndListener {
            override fun onTimeEnd() {
                // Hides the whole view when the countdown reaches zero.
                visibility = View.GONE
            }
        })
        // Cleared so rebinding does not stack new icons onto old ones.
        binding.taskLayout.removeAllViews()
        if (data.taskCount > 0) {
            for (i in 1..data.taskCount) {
                // Tasks 1 through finishCount get the on icon; with taskCount 3 and finishCount 1,
                // one is on and two are off.
                val isFinish = i <= data.finishCount
                val icon = ImageView(context)
                if (isFinish)
                    icon.setImageResource(R.drawable.ic_three_order_gift_on)
                else
                    icon.setImageResource(R.drawable.ic_three_order_gift_off)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                binding.taskLayout.addView(icon, params)
                if (i != data.taskCount) {
                    val line = View(context)
                    line.setBackgroundColor(Color.parseColor("#FFAC6D"))
                    // Connector length is screen height minus 150dp and 20dp per task, split
                    // evenly; at 2px per dp, a 2000px height and 3 tasks give (2000 - 300 - 120) /
                    // 3 = 526px.
                    val lineLen = ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 30) - ViewUtils.dpToPxOrZero(context, 120) - ViewUtils.dpToPxOrZero(context, 20) * data.taskCount
                    val p = LinearLayout.LayoutParams(lineLen / data.taskCount, ViewUtils.dpToPxOrZero(context, 4))
                    binding.taskLayout.addView(line, p)
                }
            }
        }
    }
}
