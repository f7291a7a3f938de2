/*
 * Attaches a flying logo view to the animator's container when its fly-in set starts, and clears
 * that set's listeners when it ends.
 */
package com.zalmetra.component.ui.view.pullrefresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View
import android.view.ViewGroup

class LogoAddListener(private val myanimset: BrandLoadingAnimator, private val view: View, private val layoutParams: ViewGroup.LayoutParams, private val animatorSet: AnimatorSet) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        animatorSet.removeAllListeners()
        super.onAnimationEnd(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        // Adding at start keeps the view out of the container until its first animated frame.
        myanimset.animContainer.addView(view, layoutParams)
    }
}
