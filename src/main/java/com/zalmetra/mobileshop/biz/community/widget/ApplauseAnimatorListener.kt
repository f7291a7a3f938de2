/*
 * Drives an applause view from an animator's lifecycle, with the constructor's mode choosing the
 * reaction: mode 0 swaps in the enabled icon at start, and any other mode sets the applauded state
 * to true.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.zalmetra.mobileshop.R

class ApplauseAnimatorListener(private val applauseView: ApplauseView, private val mode: Int) : AnimatorListenerAdapter()  {
    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> ApplauseView.getIconView(applauseView).setImageResource(R.drawable.ic_applause_enabled)
            else -> ApplauseView.setApplaudedState(applauseView, true)
        }
    }
    /**
     * Only mode 1 resets the view on cancel; every other mode falls back to the adapter's default
     * handling.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            1 -> ApplauseView.resetView(applauseView)
            else -> super.onAnimationCancel(animation)
        }
    }
}
