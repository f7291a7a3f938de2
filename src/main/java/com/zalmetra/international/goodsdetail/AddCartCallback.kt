/*
 * Handles the result of an add-to-cart request made from a DmnPopSkuActivity. While the activity
 * is not finishing, it shows a success toast and posts an EventMessage of type 40 with the goods
 * id. It then builds a notice dialog from the first returned string, or finishes the activity at
 * once when that string is empty. Errors get no handling.
 */
package com.zalmetra.international.goodsdetail

import android.app.Dialog
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.activity.DismissDispatcher
import com.zalmetra.mobileshop.R
import de.greenrobot.event.EventBus
import app.popup.DialogFactory
import event.EventMessage
import notice.RequestError
import text.StringUtils
import app.security.ToastUtils2 as ToastUtil

class AddCartCallback(private val activity: DmnPopSkuActivity) : TaskCallback<Array<String?>?> {

    override fun onResult(method: String, success: Boolean, data: Array<String?>?) {
        // Skips all feedback when the activity is already finishing, so nothing is attached to a
        // closing window.
        if (!activity.isFinishing) {
            ToastUtil.showToast(activity.activity, R.string.toast_add_cart_success)
            val alertShopNum = data!![0]
            EventBus.getDefault()
                .post(
                    EventMessage(
                        40,
                        activity.goods!!.goodsId
                    )
                )
            if (!StringUtils.isEmpty(alertShopNum)) {
                val dialog: Dialog = DialogFactory.createTwoPartCellDialog(
                    activity.activity,
                    activity.resources.getString(R.string.common_notice),
                    alertShopNum,
                    activity.resources.getString(R.string.dialog_notice_known)
                )
                // Unlike the else branch, the activity is not finished here; the dialog's
                // dismissal goes to a DismissDispatcher built on the activity.
                dialog.setOnDismissListener(DismissDispatcher(activity))
            } else {
                activity.finish()
            }
        }
    }

    override fun onMessage(method: String, errorCode: RequestError) {}

}
