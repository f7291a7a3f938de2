/*
 * Drives how a closeable ad view appears, with a one-shot scale-in entry animation and two alpha
 * animators chosen through animateTo. Both animators are built once in init and reused. Their
 * listeners toggle the close button and clickability through adInfo and leftAdView.
 */
package app.closeable.ad

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.zalmetra.mobileshop.biz.cardlist.protocol.CloseableAdInfo
import com.zalmetra.mobileshop.biz.cardlist.widget.CloseableAdView

/**
 * 可关闭的广告动画类
 */
class CloseableAdAnimator(
    val adInfo: CloseableAdInfo,
    val leftAdView: CloseableAdView
) {
    /**
     * Because these are reused across animateTo calls, start and cancel always act on the same
     * instances.
     */
    private var mFadeInAnimator: ObjectAnimator
    private var mFadeOutAnimator: ObjectAnimator

    private val alphaAnimDuration: Int = 500

    init {
        // 初始化动画Animator
        mFadeInAnimator = ObjectAnimator.ofFloat(leftAdView, "alpha", 0.0f, 1.0f)
            .setDuration(alphaAnimDuration.toLong())
        // The fade-in waits 1000 ms before it changes alpha over 500 ms.
        mFadeInAnimator.startDelay = 1000
        mFadeInAnimator.addListener(AdFadeInListener(this@CloseableAdAnimator))

        mFadeOutAnimator = ObjectAnimator.ofFloat(leftAdView, "alpha", 1.0f, 0.0f)
            .setDuration(alphaAnimDuration.toLong())
        mFadeOutAnimator.addListener(AdFadeOutListener(this@CloseableAdAnimator))
    }

    /**
     * 广告入场动画
     */
    fun playEntryAnimation() {
        // The entry animation runs only when adInfo reports the ad as closed.
        if (!adInfo.isClosed) return

        // Scales from 0 to 1 on both axes around the view's left and bottom edges, so the view
        // grows out of its bottom-left corner.
        val scaleAnimation = ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f
        )
        scaleAnimation.setDuration(1000)
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (adInfo.isCloseable) {
                    // 动画开始时隐藏关闭按钮
                    leftAdView.getCloseBtnView().visibility = View.INVISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                if (adInfo.isCloseable) {
                    // 动画结束时显示关闭按钮
                    leftAdView.getCloseBtnView().visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        // 执行缩放动效
        leftAdView.setAnimation(scaleAnimation)
        scaleAnimation.start()
    }

    /**
     * 属性动画：0 淡入，1 淡出，其余取消淡入
     */
    fun animateTo(animatorState: Int) {
        when (animatorState) {
            0 -> {
                mFadeInAnimator.start()
            }
            // Cancelling the fade-in ends it through its listener. The fade-out then runs only
            // from full opacity. If the fade-in is cut off partway, for example at alpha 0.4, the
            // view jumps straight to 0, unless a fade-out is already running.
            1 -> {
                // 取消淡入动画
                mFadeInAnimator.cancel()
                // 完全显示时才执行淡出动画
                if (leftAdView.alpha == 1.0f) {
                    mFadeOutAnimator.start()
                } else if (!mFadeOutAnimator.isStarted) {
                    // 如果动画未开始，直接置隐藏
                    leftAdView.alpha = 0.0f
                }
            }
            else -> {
                // 取消淡入动画
                mFadeInAnimator.cancel()
            }
        }
    }
}
