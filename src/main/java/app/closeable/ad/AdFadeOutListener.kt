/*
 * Makes the ad view unclickable as soon as its fade-out animator starts.
 */
package app.closeable.ad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * 淡出动画监听器
 */
class AdFadeOutListener(private val owner: CloseableAdAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        owner.leftAdView.isClickable = false
    }
}
