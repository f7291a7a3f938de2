/*
 * Invokes the stored callback from onAnimationEnd; every other animator event falls through to the
 * adapter's empty defaults.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndCallbackListener internal constructor(private val callback: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        this.callback.invoke()
    }
}
