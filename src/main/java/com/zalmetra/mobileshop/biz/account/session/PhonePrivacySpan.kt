/*
 * A clickable span on the phone number login screen. A click first hides the keyboard of the
 * focused view, then opens a fixed web page through ShoppingWebActivity.start2.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import app.util3.KeyboardUtils

class PhonePrivacySpan internal constructor(private val activity: PhoneNumberLoginActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        KeyboardUtils.hideKeyboard(this.activity.currentFocus)
        ShoppingWebActivity.start2(
            this.activity.getActivity(),
            "https://m.shop.example/user/rulesdown?act_id=507",
            true
        )
    }

    /**
     * Because super is not called, the default link color and underline are not applied, and only
     * this color is set.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.setColor(Color.parseColor("#ff04488D"))
    }
}
