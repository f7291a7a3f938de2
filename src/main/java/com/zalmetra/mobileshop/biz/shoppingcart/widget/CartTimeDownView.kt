/*
 * Counts down the seconds left and shows them as days, hours, minutes and seconds. setLeftTime
 * clamps the value, clears any pending tick and schedules one a second later; each handleMessage
 * call decrements, reschedules until zero and refreshes the views, calling the end listener at
 * zero. Ticks run as MessageHandler message 0, which is removed on detach.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.widget

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zalmetra.mobileshop.databinding.ViewCartTimeDownBinding
import message.MessageCallback
import message.MessageHandler

/**
 * 倒计时View
 */
class CartTimeDownView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), MessageCallback {
    /**
     * Remaining time in seconds, never negative after setLeftTime or a tick.
     */
    private var leftTime: Long = 0
    private var timeEndListener: TimeEndListener? = null
    private val handler = MessageHandler(this)
    private val binding: ViewCartTimeDownBinding =
        ViewCartTimeDownBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Whole days, zero-padded to two digits, or null when zero so updateViews hides the day field
     * and its spacer; 90061 gives "01".
     */
    private fun getDayText(time: Long) =
        (time / 3600 / 24).toInt().let {
            if (it == 0) null
            else if (it >= 10) it.toString()
            else ("0$it")
        }

    /**
     * Hours within the day: 90061 % 86400 = 3661, and 3661 / 3600 = 1, so "01".
     */
    private fun getHourText(time: Long) =
        (time % 86400 / 3600).toInt().let {
            if (it == 0) null
            else if (it >= 10) it.toString()
            else ("0$it")
        }

    /**
     * Minutes within the hour; a zero minute is hidden even when hours show, so 3605 shows hour
     * "01" and seconds "05" only.
     */
    private fun getMinuteText(time: Long) =
        (time % 3600 / 60).toInt().let {
            if (it == 0) null
            else if (it >= 10) it.toString()
            else ("0$it")
        }

    private fun updateViews() {
        if (getDayText(leftTime) == null) {
            binding.day.visibility = View.GONE
            binding.daySpace.visibility = View.GONE
        } else {
            binding.day.visibility = View.VISIBLE
            binding.daySpace.visibility = View.VISIBLE
            binding.day.text = getDayText(leftTime)
        }
        if (getHourText(leftTime) == null) {
            binding.hour.visibility = View.GONE
            binding.hourSpace.visibility = View.GONE
        } else {
            binding.hour.visibility = View.VISIBLE
            binding.hourSpace.visibility = View.VISIBLE
            binding.hour.text = getHourText(leftTime)
        }
        if (getMinuteText(leftTime) == null) {
            binding.minute.visibility = View.GONE
            binding.minuteSpace.visibility = View.GONE
        } else {
            binding.minute.visibility = View.VISIBLE
            binding.minuteSpace.visibility = View.VISIBLE
            binding.minute.text = getMinuteText(leftTime)
        }
        // Seconds are always shown, zero-padded, unlike the other units.
        val second = (leftTime % 3600 % 60).toInt()
        binding.second.text = if (second < 10) "0$second" else second.toString()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending tick so a detached view stops counting.
        handler.removeMessages(0)
    }

    override fun handleMessage(msg: Message) {
        leftTime--
        if (leftTime <= 0) {
            leftTime = 0
            timeEndListener?.onTimeEnd()
        } else {
            handler.sendEmptyMessageDelayed(0, 1000)
        }
        updateViews()
    }

    interface TimeEndListener {
        fun onTimeEnd()
    }

    fun setLeftTime(time: Long) {
        // Clearing first keeps repeated calls from running two tick chains at once.
        handler.removeMessages(0)
        leftTime = if (time <= 0) 0 else time
        if (leftTime > 0) {
            handler.sendEmptyMessageDelayed(0, 1000)
        }
        updateViews()
    }

    fun setTimeEndListsner(listener: TimeEndListener) {
        this.timeEndListener = listener
    }
}
