/*
 * Listens to the fade-in animator of a CloseableAdAnimator. For closeable ads it hides the close
 * button while the ad fades in and shows it again at the end.
 */
package app.closeable.ad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * 淡入动画监听器
 */
class AdFadeInListener(private val owner: CloseableAdAnimator) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        // 动画开始时隐藏关闭按钮
        if (owner.adInfo.isCloseable) {
            owner.leftAdView.getCloseBtnView().visibility = View.INVISIBLE
        }
        // Clickability is restored here, because the fade-out listener turns it off.
        owner.leftAdView.isClickable = true
    }

    override fun onAnimationEnd(animation: Animator) {
        // 动画结束时显示关闭按钮
        if (owner.adInfo.isCloseable) {
            owner.leftAdView.getCloseBtnView().visibility = View.VISIBLE
        }
    }
}
