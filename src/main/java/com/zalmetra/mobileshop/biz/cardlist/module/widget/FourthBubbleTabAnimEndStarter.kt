package com.zalmetra.mobileshop.biz.cardlist.module.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FourthBubbleTabAnimEndStarter(private val tabView: BubbleTabView, private val targetView: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // When this animation ends, starts targetView's animator from the tab view's getInfo; a null animator
        // ends the chain.
        val animator = tabView.getInfo(targetView).bounceAnimator
        animator?.start()
    }
}
