/*
 * Base class for a vertical carousel. Two inflated copies of the subclass's item layout slide
 * upward together: the shown view leaves through the top while the other enters from the bottom,
 * and bindItem fills the entering view. start resets the state and copies the data. startLoop
 * posts message 10, and each handled message animates one step and reposts itself every interval.
 * Detaching pauses the loop, and reattaching resumes it only if a step was pending at detach.
 */
package com.zalmetra.component.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import message.MessageCallback
import message.MessageHandler

abstract class WDAnimatorViewSwitcher<T>(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs), MessageCallback {
    private var index: Int = 0
    private var animator: Animator? = null
    private val dataList = ArrayList<T>()
    private var interval = 1000L
    private val handler = MessageHandler(this)
    /**
     * Set on detach to whether a step was pending, and read on the next attach.
     */
    private var resumeLoopOnAttach = false

    /**
     * active child view
     */
    protected val itemViewA: View = LayoutInflater.from(context).inflate(getLoopItemLayoutID(), this, false)
    /**
     * hidden cache child view
     */
    protected val itemViewB: View = LayoutInflater.from(context).inflate(getLoopItemLayoutID(), this, false)

    var loopAnimDuration = 600L

    /**
     * Called from the itemViewA and itemViewB initializers while this base class is being
     * constructed, before subclass properties are set, so it must not depend on subclass state.
     */
    protected abstract fun getLoopItemLayoutID(): Int

    protected abstract fun bindItem(dataItem: T, view: View, index: Int)

    /**
     * will reset index
     * @param dataList 数据列表
     * @param interval 轮播间隔（ms）
     * @param firstTransition 是否首执行切换动画
     */
    fun start(dataList: List<T>, interval: Long, firstTransition: Boolean) {
        // An empty list is ignored, leaving the previous data, views and loop unchanged.
        if (dataList.isEmpty()) return

        animator?.cancel()
        index = 0
        // Putting A back at 0 makes animateSwitch treat A as the view on screen.
        itemViewA.translationY = 0f
        itemViewB.visibility = View.INVISIBLE
        // This cancels a pending step but does not repost one; call startLoop to resume cycling.
        handler.removeMessages(10)

        // Both views are added only on the first start and reused afterwards.
        if (childCount == 0) {
            addView(itemViewA)
            addView(itemViewB)
            itemViewB.visibility = View.INVISIBLE
        }

        this.interval = interval
        this.dataList.clear()
        this.dataList.addAll(dataList)

        // With firstTransition, A slides out and B slides in showing item 0; otherwise A shows
        // item 0 with no animation.
        if (firstTransition) animateSwitch(true) else bindItem(dataList[0], itemViewA, index)
    }

    fun animateSwitch(reset: Boolean) {
        val set = AnimatorSet()
        animator = set
        // The view resting at translationY 0 is the one currently on screen.
        val previewView = if (itemViewA.translationY == 0f) itemViewA else itemViewB
        val nextView = if (previewView == itemViewA) itemViewB else itemViewA

        // Example: with 3 items, index 2 advances to (2 + 1) % 3 = 0. A reset forces 0.
        index = if (dataList.isEmpty() || reset) 0 else (index + 1) % dataList.size

        // This uses the current height; before layout it is 0, so both views animate from 0 to 0
        // and no slide is visible.
        val height = height.toFloat()
        set.playTogether(
                ObjectAnimator.ofFloat(previewView, "translationY", 0f, -height),
                ObjectAnimator.ofFloat(nextView, "translationY", height, 0f)
        )
        set.duration = loopAnimDuration
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                if (itemViewB.visibility != View.VISIBLE) {
                    itemViewB.visibility = View.VISIBLE
                }
                // Binding happens at animation start, so the entering view already shows its new
                // item while it slides in.
                bindItem(dataList[index], nextView, index)
            }

            override fun onAnimationEnd(animator: Animator, isReverse: Boolean) {

            }
        })
        set.interpolator = LinearInterpolator()
        set.start()
    }

    fun startLoop() {
        // This guard keeps repeated calls from creating parallel timer chains.
        if (handler.hasMessages(10)) return
        handler.sendEmptyMessageDelayed(10, interval)
    }

    override fun handleMessage(msg: Message?) {
        if (msg?.what == 10) {
            animateSwitch(false)
            // Reposted after the step begins, so steps start every interval milliseconds no matter
            // how long loopAnimDuration is.
            handler.sendEmptyMessageDelayed(10, interval)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeLoopOnAttach) {
            resumeLoopOnAttach = false
            startLoop()
        }
    }

    override fun onDetachedFromWindow() {
        // This must be read before removeMessages, or it would always be false.
        resumeLoopOnAttach = handler.hasMessages(10)
        handler.removeMessages(10)
        super.onDetachedFromWindow()
    }
}
