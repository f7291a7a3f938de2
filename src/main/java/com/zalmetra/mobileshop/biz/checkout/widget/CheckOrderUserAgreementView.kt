/*
 * Renders the order's agreement entries as one line of tappable text, each entry colored by its
 * own code and opening its own link. setAgreements looks up the content view that the constructor
 * inflates, and each call replaces the whole text.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.click.SchemeRouter
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.order.protocol.OrderTotal

/**
 * 用户协议
 */
class CheckOrderUserAgreementView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.check_order_user_agreement, this)
    }

    fun setAgreements(orderTotal: OrderTotal) {
        val ellipsis = SpannableStringBuilder()
        // Null entries are skipped and a null list yields empty text; the trailing space keeps
        // adjacent names apart.
        for (elaw in orderTotal.elawInfoList.orEmpty().filterNotNull()) {
            var start = ellipsis.length
            ellipsis.append(elaw.name)
            ellipsis.append(' ')

            val end = ellipsis.length
            // Each span covers a name and its space, so names A and BC give spans 0 to 2 and 2 to
            // 5; a tap opens the value only when it is non-empty, and an unparsable code falls
            // back to dark gray.
            ellipsis.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (!TextUtils.isEmpty(elaw.value)) {
                        SchemeRouter.openLink(context, elaw.value)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    val color = UIColor.parse(elaw.code)
                    ds.color =
                        color?.argb ?: ContextCompat.getColor(context, R.color.TextColorGrayDark)
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val contentView = findViewById<TextView>(R.id.content)
        contentView.text = ellipsis
        // LinkMovementMethod is what delivers taps to the clickable spans, and a zero highlight
        // color leaves a tapped link with no colored background.
        contentView.movementMethod = LinkMovementMethod.getInstance()
        contentView.highlightColor = 0
    }
}
