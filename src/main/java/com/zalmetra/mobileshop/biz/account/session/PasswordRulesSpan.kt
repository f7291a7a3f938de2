/*
 * Behaves like PasswordPrivacySpan, with a different act_id in the page address. A click opens the
 * page through ShoppingWebActivity.start2.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity

class PasswordRulesSpan internal constructor(private val activity: PasswordLoginActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        ShoppingWebActivity.start2(
            this.activity.getActivity(),
            "https://m.shop.example/user/rulesdown?act_id=422",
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
