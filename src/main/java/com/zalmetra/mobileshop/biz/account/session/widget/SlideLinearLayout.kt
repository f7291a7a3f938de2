package com.zalmetra.mobileshop.biz.account.session.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

/**
 * Vertical container of the login screens that slides its content sideways: in from the right
 * when the screen opens (if setAutoShowAnim(true)), out to the left while another login screen
 * covers it (pauseSlide / hidePanel) and back (resumeSlide / showPanel), and out to the right when
 * the screen closes (slideOut / onActivityFinish / prepareFinish).
 */
class SlideLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var autoShowAnim = false
    private var shown = false
    private var current: Animator? = null

    init {
        orientation = VERTICAL
    }

    fun setAutoShowAnim(auto: Boolean) {
        autoShowAnim = auto
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!shown && width > 0) {
            shown = true
            if (autoShowAnim) {
                slide(width.toFloat(), 0f)
            }
        }
    }

    /** Another screen opens on top: the content leaves to the left. */
    fun pauseSlide() {
        slide(0f, -width.toFloat())
    }

    fun hidePanel() {
        pauseSlide()
    }

    /** Back from the screen on top: the content comes back from the left. */
    fun resumeSlide() {
        if (translationX != 0f) {
            slide(translationX, 0f)
        }
    }

    fun showPanel() {
        resumeSlide()
    }

    /** The screen closes: the content leaves to the right. */
    fun slideOut() {
        slide(translationX, width.toFloat())
    }

    fun onActivityFinish() {
        slideOut()
    }

    fun prepareFinish() {
        slideOut()
    }

    /** Takes the content off screen at once (the screen closes with its own window animation). */
    fun hideImmediately() {
        current?.cancel()
        translationX = width.toFloat()
    }

    private fun slide(from: Float, to: Float) {
        current?.cancel()
        val anim = ObjectAnimator.ofFloat(this, "translationX", from, to)
        anim.duration = 300
        anim.interpolator = DecelerateInterpolator()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (current === animation) current = null
            }
        })
        current = anim
        anim.start()
    }
}
