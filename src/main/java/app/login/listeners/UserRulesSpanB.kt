/*
 * Turns a text range into a link that opens a fixed rules page in ShoppingWebActivity; it differs
 * from UserRulesSpanA only in the URL's act_id.
 */
package app.login.listeners

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity

internal class UserRulesSpanB(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        val url = "https://m.shop.example/user/rulesdown?act_id=507"
        ShoppingWebActivity.start2(context, url, true)
    }

    /**
     * Not calling super drops the default underline and link color.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#ff04488D")
    }
}
