/*
 * Builds one clickable line from an order's agreement list, with one span per entry, and shows it
 * in the layout's content view. Both constructors inflate the layout first, so content exists
 * before showAgreements runs.
 */
package com.zalmetra.mobileshop.view.checkorder

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.protocol.net.order.OrderTotal
import kotlinx.android.synthetic.main.check_order_user_agreement.view.*

class CheckOrderUserAgreementView : FrameLayout {

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        inflateLayout()
    }

    private fun inflateLayout() {
        View.inflate(context, R.layout.check_order_user_agreement, this)
    }

    fun showAgreements(orderTotal: OrderTotal) {
        val sb = SpannableStringBuilder()
        orderTotal.agreementTokenInfoList.forEach {
            // Each span covers its title plus the trailing space, so neighbouring agreements stay
            // separate; for example, titles "A" and "BC" give spans 0..2 and 2..5.
            val start = sb.length
            sb.append(it.title).append(' ')
            val end = sb.length
            sb.setSpan(AgreementClickableSpan(it, this), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        content.text = sb
        // Without LinkMovementMethod the spans are drawn but never receive clicks.
        content.movementMethod = LinkMovementMethod.getInstance()
        content.highlightColor = Color.TRANSPARENT
    }
}
