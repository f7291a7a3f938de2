/*
 * Alternates two views by cross-fading their alpha, and counts a page index that wraps at
 * pageCount. setViews hides the second view. Each animateSwitch builds a new AnimatorSet that
 * fades the opaque view out and the other in. CrossfadeListener makes the incoming view visible at
 * start, advances the index, tells the listener, and hides the outgoing view at end.
 */
package ui.crossfade

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class CrossfadeSwitcher {

    private var currentIndex = 0
    private var pageCount = 0
    private var firstView: View? = null
    private var secondView: View? = null
    private var listener: OnSwitchListener? = null
    private var animatorSet: AnimatorSet? = null
    private var duration = 0L

    /**
     * The views are still unset here, so only the new AnimatorSet and the 1200 ms duration take
     * effect.
     */
    init {
        animatorSet?.cancel()
        currentIndex = 0
        firstView?.alpha = 1.0f
        secondView?.alpha = 0.0f
        animatorSet = AnimatorSet()
        duration = 1200L
    }

    fun getListener(): OnSwitchListener? {
        return listener
    }

    fun setViews(firstView: View?, secondView: View?) {
        this.firstView = firstView
        this.secondView = secondView
        // The first view's alpha is not set here, so its current alpha decides which view
        // animateSwitch treats as shown.
        secondView?.visibility = View.GONE
    }

    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
    }

    fun setListener(listener: OnSwitchListener) {
        this.listener = listener
    }

    fun animateSwitch() {
        // Cancelling a running set also fires its listener's end callback, which hides that
        // outgoing view only if it had reached alpha 0.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        // Only an alpha of exactly 1f counts as shown. After a cancelled fade leaves the first
        // view at 0.4, the second view is treated as the shown one.
        val showView = if (this.firstView?.alpha == 1f) {
            this.firstView
        } else {
            this.secondView
        }
        val hideView = if (showView == this.firstView) {
            this.secondView
        } else {
            this.firstView
        }
        // Here showView is the currently opaque view and is faded from 1 to 0. hideView is faded
        // from 0 to 1.
        val showAnim = ObjectAnimator.ofFloat(
            showView,
            "alpha",
            *floatArrayOf(1.0f, 0.0f)
        )
        val hideAnim = ObjectAnimator.ofFloat(
            hideView,
            "alpha",
            *floatArrayOf(0.0f, 1.0f)
        )
        animatorSet?.duration = duration
        animatorSet?.play(showAnim)?.with(hideAnim)
        // The arguments are passed swapped, so the listener's showView is the view fading in.
        animatorSet?.addListener(CrossfadeListener(this, hideView, showView))
        animatorSet?.start()
    }

    interface OnSwitchListener {
        fun onSwitch(view: View, index: Int)
    }

    // showView fades in, hideView fades out
    class CrossfadeListener(
        private val switcher: CrossfadeSwitcher,
        private val showView: View?,
        private val hideView: View?
    ) : AnimatorListenerAdapter() {

        override fun onAnimationStart(animation: Animator) {
            val view = showView
            if (view != null) {
                if (view.visibility == View.GONE) {
                    view.visibility = View.VISIBLE
                }

                // Advances and wraps the index. With pageCount 3 it runs 1, 2, 0, 1, and with
                // pageCount 0 or less it stays 0.
                switcher.currentIndex++
                if (switcher.currentIndex >= switcher.pageCount) {
                    switcher.currentIndex = 0
                }

                switcher.getListener()?.onSwitch(view, switcher.currentIndex)
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            // Hidden only if the fade reached 0, so a cancelled fade leaves the view visible.
            if (hideView?.alpha == 0f) {
                hideView!!.visibility = View.GONE
            }
        }
    }
}
