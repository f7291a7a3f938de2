/*
 * Plays a staggered slide-up and fade-in over the children of a LinearLayout, then runs a
 * callback. It flattens the children into one list, hides and offsets each view, gives each view
 * two ObjectAnimators inside one AnimatorSet, and starts the set; the callback fires from the
 * set's end listener.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import app.util3.ViewUtils
import com.zalmetra.mobileshop.biz.account.session.LoginTopView

class EntranceAnimator(private val container: LinearLayout) {

    /**
     * 列表弹出动画
     */
    fun playEntranceAnimation(onAnimEnd: () -> Unit) {
        val animations = AnimatorSet()
        val animationViews = ArrayList<View>()
        for (i in 0..<container.childCount) {
            val view = container.getChildAt(i)
            // 个人信息放在一起做动画
            if (view is LoginTopView) {
                val topContainer = view
                for (j in 0..<topContainer.childCount) {
                    val v = topContainer.getChildAt(j)
                    animationViews.add(v)
                }
            } else {
                animationViews.add(view)
            }
        }
        // Views are hidden and pushed down before the set starts, so they do not show in place
        // during the set's start delay.
        for (view in animationViews) {
            view.translationY = ViewUtils.dpToPxOrZero(container.context, 40).toFloat()
            view.alpha = 0f
        }
        val size = animationViews.size
        for (i in 0..<size) {
            val translationY = ObjectAnimator
                .ofFloat(animationViews[i], "translationY", ViewUtils.dpToPxOrZero(container.context, 50).toFloat(), 0f)

            val alpha = ObjectAnimator.ofFloat(animationViews[i], "alpha", 0f, 1f)
            // The stagger is 100 ms per position: with the set's 300 ms delay, the view at index 3
            // starts at 600 ms.
            translationY.startDelay = i * 100L
            alpha.startDelay = translationY.startDelay
            animations.playTogether(translationY)
            animations.playTogether(alpha)
        }
        animations.interpolator = DecelerateInterpolator()
        // Duration and interpolator set on the AnimatorSet are applied to each child animator.
        animations.duration = 300
        animations.startDelay = 300
        animations.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onAnimEnd()
            }
        })
        animations.start()
    }
}
