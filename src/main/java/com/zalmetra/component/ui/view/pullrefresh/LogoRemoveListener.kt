/*
 * Cleans up a logo when its fly-in and exit sequence ends or is cancelled: the view leaves the
 * container and the set leaves the animators list.
 */
package com.zalmetra.component.ui.view.pullrefresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View

class LogoRemoveListener(val myanimset: BrandLoadingAnimator, private val view: View, private val animatorSet: AnimatorSet) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        myanimset.animContainer.removeView(view)
        animatorSet.removeAllListeners()
        myanimset.animators.remove(animatorSet)
    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {

    }
}
