/*
 * Styles and handles taps on one agreement link. A tap opens the entry's url only when that url is
 * non-empty. Drawing colors the text from the entry's color string, or uses a fixed gray resource
 * when that string does not parse.
 */
package com.zalmetra.mobileshop.view.checkorder

import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.protocol.net.order.ElawInfo
import com.zalmetra.mobileshop.protocol.ui.UIColor
import com.zalmetra.mobileshop.util.ActionUtil

class AgreementClickableSpan internal constructor(private val agreementInfo: ElawInfo,
                                                  private val owner: CheckOrderUserAgreementView) : ClickableSpan() {
    override fun onClick(view: View) {
        if (!TextUtils.isEmpty(agreementInfo.url)) {
            ActionUtil.openUri(owner.context, agreementInfo.url)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        val color = UIColor.fromString(agreementInfo.colorString)
        if (color != null) {
            ds.color = color.color
        } else {
            ds.color = ContextCompat.getColor(owner.context, R.color.TextColorGrayDark)
        }
    }
}
