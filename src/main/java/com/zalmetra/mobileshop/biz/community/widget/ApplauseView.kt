/*
 * Shows an applause icon that toggles between enabled and disabled, with a shrink-then-grow
 * animation on click. A click first checks login: a signed-out user with a callback gets that
 * callback instead. Otherwise, while no animation runs, an unapplauded view animates and reports
 * true, and an applauded one resets at once and reports false. The click handler, reset, applaud
 * and the animator listeners all change the shared applauded flag and icon, and the companion
 * exposes them to callers outside the class.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.zalmetra.mobileshop.R
import app.login.listeners.UserSession
import app.util3.ViewUtils

class ApplauseView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Installs the handler on any view, so a larger hot spot can drive this icon; clicks that
     * arrive while an animation runs are ignored.
     */
    fun setOnViewClickListener(view: View, onClick: (() -> Unit)?) {
        view.setOnClickListener {
            // Login is checked only when a callback is given; with null, a signed-out user still
            // toggles.
            if (!UserSession.isLoggedIn() && onClick != null) {
                onClick.invoke()
            } else if (!animatorSet.isStarted) {
                if (!applauded) {
                    animatorSet.start()
                    onUserClickListener?.onApplaudChanged(true)
                    return@setOnClickListener
                }
                reset()
                onUserClickListener?.onApplaudChanged(false)
            }
        }
    }

    private val applauseIcon: ImageView = ImageView(context)
    private val animatorSet: AnimatorSet = AnimatorSet()

    private var applauded = false

    init {
        applauseIcon.setImageResource(R.drawable.ic_applause_disabled)
        applauseIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        // The icon fills the frame, less a 2dp margin on each side.
        addView(
            applauseIcon,
            FrameLayout.LayoutParams(-1, -1).apply {
                gravity = Gravity.CENTER
                leftMargin = ViewUtils.dpToPxOrZero(context, 2)
                topMargin = ViewUtils.dpToPxOrZero(context, 2)
                rightMargin = ViewUtils.dpToPxOrZero(context, 2)
                bottomMargin = ViewUtils.dpToPxOrZero(context, 2)
            })
        // Setting the duration on the outer set gives each child 200ms, so shrink plus grow takes
        // about 400ms. The overshoot interpolator also applies to each child, which makes the grow
        // bounce past scale 1.0.
        animatorSet.duration = 200
        val shrink1 = ObjectAnimator.ofFloat(applauseIcon, "scaleX", *floatArrayOf(1f, 0.5f))
        val shrink2 = ObjectAnimator.ofFloat(applauseIcon, "scaleY", *floatArrayOf(1f, 0.5f))
        val shrinkSet = AnimatorSet()
        shrinkSet.playTogether(*arrayOf<Animator>(shrink1, shrink2))
        val grow1 = ObjectAnimator.ofFloat(applauseIcon, "scaleX", *floatArrayOf(0.5f, 1f))
        val grow2 = ObjectAnimator.ofFloat(applauseIcon, "scaleY", *floatArrayOf(0.5f, 1f))
        val growSet = AnimatorSet()
        growSet.playTogether(grow1, grow2)
        // The icon switches when the grow half starts, at the smallest scale, so the swap is
        // barely visible; the flag is set when the whole animation starts.
        growSet.addListener(ApplauseAnimatorListener(this, 0))
        animatorSet.playSequentially(shrinkSet, growSet)
        animatorSet.interpolator = OvershootInterpolator(4f)
        animatorSet.addListener(ApplauseAnimatorListener(this, 1))
    }

    private fun reset() {
        applauseIcon.setScaleX(1.0f)
        applauseIcon.setScaleY(1.0f)
        applauseIcon.setImageResource(R.drawable.ic_applause_disabled)
        applauded = false
    }

    /**
     * While an animation runs this only cancels it; reset runs only when the view is idle.
     */
    fun cancelOrReset() {
        if (animatorSet.isStarted) {
            animatorSet.cancel()
        } else {
            reset()
        }
    }

    interface OnUserClickListener {
        fun onApplaudChanged(applauded: Boolean)
    }

    private var onUserClickListener: OnUserClickListener? = null

    fun setOnUserClickListener(listener: OnUserClickListener?) {
        onUserClickListener = listener
    }
    /**
     * Sets the applauded state without animation or a listener callback, for binding data that is
     * already liked.
     */
    fun applaud() {
        applauded = true
        applauseIcon.setImageResource(R.drawable.ic_applause_enabled)
    }

    companion object {
        @JvmStatic
        fun getIconView(view: ApplauseView): ImageView = view.applauseIcon

        @JvmStatic
        fun setApplaudedState(view: ApplauseView, applauded: Boolean) {
            view.applauded = applauded
        }

        @JvmStatic
        fun resetView(view: ApplauseView) = view.reset()

        /** A hot-spot click handed on by ClickDispatcher: handled as setOnViewClickListener does. */
        @JvmStatic
        fun handleClick(onClick: kotlin.jvm.functions.Function0<*>, view: ApplauseView, v: View?) {
            if (v == null) return
            view.setOnViewClickListener(v) { onClick.invoke() }
            v.performClick()
        }
    }
}
