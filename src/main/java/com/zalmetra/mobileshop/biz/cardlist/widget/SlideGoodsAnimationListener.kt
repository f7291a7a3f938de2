/*
 * When a slide animation ends, hides the slid-out rank view according to the visible flag, then
 * schedules the view's handler to fire message 0 again after intervalMillis.
 */
package com.zalmetra.mobileshop.biz.cardlist.widget

import android.view.animation.Animation

class SlideGoodsAnimationListener(private val view: SlideGoodsView, private val visible: Boolean) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        view.hideSlidOutRank(visible)
        // Removing queued what-0 messages first keeps only one pending tick.
        view.handler.removeMessages(0)
        view.handler.sendEmptyMessageDelayed(0, view.intervalMillis)
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
