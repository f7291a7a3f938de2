/*
 * Serves as one ValueAnimator update listener whose behaviour depends on the constructor used.
 * With a Drawable, each update is forwarded to Fresco's animated-drawable listener. With a View,
 * the view moves to the animator's PointF value. With an AdultGrantBottomDialogFragment, its
 * dialog window's bottom padding is set to the animator's Int value. The private primary
 * constructor pairs each type code with its target, so the casts in onAnimationUpdate always
 * match.
 */
package ui.animation

import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.Window
import com.facebook.fresco.animation.drawable.animator.AnimatedDrawable2ValueAnimatorHelper
import com.zalmetra.mobileshop.biz.checkout.fragment.AdultGrantBottomDialogFragment

class AnimatorUpdateHandler private constructor(val type: Int, val target: Any?) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (this.type) {
            // A new helper listener is created on every frame and called once with the update.
            0 -> AnimatedDrawable2ValueAnimatorHelper.createAnimatorUpdateListener(this.target as Drawable).onAnimationUpdate(valueAnimator)
            1 -> {
                val view: View
                var pointF: PointF
                view = this.target as View
                run {
                    pointF = valueAnimator.animatedValue as PointF
                    view.x = pointF.x
                }
                view.y = pointF.y
            }
            else -> {
                val adultGrantBottomDialogFragment = this.target as AdultGrantBottomDialogFragment
                val dialog: Dialog? = adultGrantBottomDialogFragment.getDialog()
                // Updates that arrive before the dialog or its window exists are ignored.
                if (dialog == null) {
                    return
                }
                val window: Window = dialog.getWindow() ?: return
                val decorView: View? = window.getDecorView()
                decorView?.setPadding(
                    0,
                    0,
                    0,
                    valueAnimator.animatedValue as Int
                )
            }
        }
    }

    constructor(drawable: Drawable) : this(0, drawable) {}
    constructor(view: View) : this(1, view) {}
    constructor(fragment: AdultGrantBottomDialogFragment) : this(2, fragment) {}
}
