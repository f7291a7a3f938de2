/*
 * Routes a click on a membership fee view to one action chosen by type: 0 toggles the check, 1
 * confirms, 2 closes, and any other value opens the membership rules web page.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.view.View
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity

class CheckOrderMembershipFeeClickListener(
    val feeView: CheckOrderMembershipFeeView,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> CheckOrderMembershipFeeView.onToggleCheck(feeView, v)
            1 -> CheckOrderMembershipFeeView.onConfirmClick(feeView, v)
            2 -> CheckOrderMembershipFeeView.onCloseClick(feeView, v)
            else -> ShoppingWebActivity.start2(
                feeView.context,
                "https://m.shop.example/rule/vipservice",
                false
            )
        }

    }
}
