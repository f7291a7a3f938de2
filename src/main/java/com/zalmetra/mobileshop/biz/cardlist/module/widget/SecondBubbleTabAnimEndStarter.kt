package com.zalmetra.mobileshop.biz.cardlist.module.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class SecondBubbleTabAnimEndStarter(private val tabView: BubbleTabView, private val targetView: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // When this animation ends, starts targetView's animator from getViewInfo; a null animator
        // ends the chain.
        val animator = BubbleTabView.getViewInfo(tabView, targetView).animator
        animator?.start()
    }
}
