/*
 * Cross-fades between two views on a repeating timer while cycling through a data list. restart
 * resets the index and alphas and, when there are at least two items, posts message 0 after
 * switchDelay. Each handled message fades one view out and the other in, then reposts itself, so
 * the loop keeps running until detach. SwitcherAnimatorListener advances the index and lets the
 * ViewUpdateListener bind the view that is fading in. Call setViews and setDataList before
 * restart, because restart checks the list size.
 */
package com.zalmetra.component.ui.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods
import message.MessageCallback
import message.MessageHandler

class ViewAlphaSwitcher(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs), MessageCallback {
    private var firstView: View? = null
    private var secondView: View? = null
    internal var index: Int = 0
    private var animatorSet: AnimatorSet? = null
    internal val dataList = ArrayList<Any>()
    private var switchDelay = 2500L
    private val handler = MessageHandler(this)

    var mUpdateListener: ViewUpdateListener? = null
    var loopAnimDuration = 1200L

    interface ViewUpdateListener {
        fun onViewUpdate(view: View, index: Int)
    }

    fun setViews(first: View?, second: View?) {
        firstView = first
        secondView = second
        // The second view starts GONE, and the listener makes it VISIBLE on the first fade.
        secondView?.visibility = View.GONE
    }

    fun restart() {
        animatorSet?.cancel()
        index = 0
        firstView?.alpha = 1f
        secondView?.alpha = 0f
        animatorSet = AnimatorSet()
        // Removing any pending message first keeps two timer chains from running at once.
        handler.removeMessages(0)
        if (dataList.size > 1) handler.sendEmptyMessageDelayed(0, switchDelay)
    }

    /**
     * Stops the timer chain; only a later restart starts it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeMessages(0)
    }

    override fun handleMessage(msg: Message?) {
        if (!dataList.isEmpty()) {
            animatorSet?.cancel()
            animatorSet = AnimatorSet()
            // The view at full alpha is the one on screen, and despite its name animateInView is
            // the view faded out. If the previous fade was cancelled partway, firstView's alpha is
            // not 1, so secondView is chosen.
            val animateInView = if (firstView?.alpha == 1f) firstView else secondView
            val animateOutView = if (animateInView == firstView) secondView else firstView

            val animOut = ObjectAnimator.ofFloat(animateInView, "alpha", 1f, 0f)
            val animIn = ObjectAnimator.ofFloat(animateOutView, "alpha", 0f, 1f)

            animatorSet?.duration = loopAnimDuration
            animatorSet?.play(animOut)?.with(animIn)
            animatorSet?.addListener(SwitcherAnimatorListener(animateOutView, this))
            animatorSet?.start()
        }
        // Reposted even when the list is empty, so the timer keeps ticking until detach.
        handler.sendEmptyMessageDelayed(0, switchDelay)
    }

    // region getter / setter
    fun setDataList(data: ArrayList<SeckillGoods>) {
        dataList.clear()
        dataList.addAll(data)
    }

    fun setViewUpdateListener(listener: ViewUpdateListener) {
        this.mUpdateListener = listener
    }
    // endregion
}
