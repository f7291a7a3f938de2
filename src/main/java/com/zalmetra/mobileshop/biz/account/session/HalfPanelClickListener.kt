package com.zalmetra.mobileshop.biz.account.session

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import app.util3.KeyboardUtils

/**
 * The action selects the handler. Any value outside 0 to 4 falls through to onCloseClick.
 */
class HalfPanelClickListener(private val panel: PhoneNumberLoginHalfPanelActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> panel.onLoginClick(view)
            1 -> {
                // 收起半屏面板
                KeyboardUtils.hideKeyboard(panel.currentFocus)
                val decorView = panel.window.decorView as ViewGroup
                val content = decorView.getChildAt(0)
                // The content slides down by its own height over 300 ms. For example, an 800 px
                // panel moves from 0 to 800. PasswordLoginRedirectListener takes over at the end.
                val animator = ObjectAnimator.ofFloat(content, "translationY", 0.0f, content.height.toFloat())
                animator.duration = 300L
                animator.addListener(PhoneNumberLoginHalfPanelActivity.PasswordLoginRedirectListener(panel))
                animator.start()
            }
            2 -> panel.onWechatLoginClick(view)
            3 -> panel.onBackPressed()
            4 -> panel.onSendCodeClick(view)
            else -> panel.onSubmitClick(view)
        }
    }
}
