/*
 * A clickable span in the half-panel login text. Clicking it hides the keyboard, slides the panel
 * out, opens the user rules page in a web screen and records on the activity that the page was
 * opened.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import app.util3.KeyboardUtils

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity

class UserRulesSpanA internal constructor(private val activity: PhoneNumberLoginHalfPanelActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        KeyboardUtils.hideKeyboard(activity.currentFocus)
        // The page-opening work is passed to slideOutThenRun instead of being called directly.
        activity.slideOutThenRun(activity, OpenRulesWebPageAction(activity))
    }

    override fun updateDrawState(ds: TextPaint) {
        // Only the colour is set and super is not called, so the default link underline is not
        // applied.
        ds.color = Color.parseColor("#ff04488D")
    }

    private class OpenRulesWebPageAction(private val activity: PhoneNumberLoginHalfPanelActivity) : Function0<Unit> {

        override fun invoke() {
            ShoppingWebActivity.start2(activity.getActivity(), USER_RULES_URL, true)
            activity.setRulesPageOpened(true)
        }
    }

    companion object {
        private val USER_RULES_URL = "https://m.shop.example/user/rulesdown?act_id=422"
    }
}
