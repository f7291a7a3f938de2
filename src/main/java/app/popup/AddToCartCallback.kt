/*
 * Handles the reply to an add-to-cart request made from a GoodsFqDialog. A non-empty first string
 * in the result is shown in a notice dialog; otherwise a success toast appears and the dialog
 * closes.
 */
package app.popup

import app.net.callback.TaskCallback
import notice.RequestError
import app.util3.ViewUtils
import text.StringUtils
import com.zalmetra.mobileshop.R

class AddToCartCallback(private val dialog: GoodsFqDialog) : TaskCallback<Array<String?>?> {
    override fun onResult(method: String, succ: Boolean, data: Array<String?>?) {
        // Expects a non-null array with at least one element.
        val msg = data!![0]
        if (!StringUtils.isEmpty(msg)) {
            DialogFactory.createTwoPartCellDialog(dialog.context, dialog.context.resources.getString(R.string.common_notice),
                    msg, dialog.context.resources.getString(R.string.dialog_notice_known))
        } else {
            ViewUtils.showBottomToastRes(dialog.context, R.string.toast_add_cart_success)
            dialog.dismiss()
        }
    }

    override fun onMessage(method: String, errorCode: RequestError) {

    }
}
