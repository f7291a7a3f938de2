/*
 * Turns a text range into a link that opens a fixed rules page in ShoppingWebActivity when tapped.
 */
package app.login.listeners

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity

internal class UserRulesSpanA(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        val url = "https://m.shop.example/user/rulesdown?act_id=422"
        ShoppingWebActivity.start2(context, url, true)
    }

    /**
     * Not calling super drops ClickableSpan's default underline and link color, leaving only this
     * fixed color.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#ff04488D")
    }
}
