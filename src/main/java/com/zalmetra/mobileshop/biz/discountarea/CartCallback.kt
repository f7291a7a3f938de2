/*
 * Handles the add-to-cart result for DiscountAreaActivity: an empty first element means the item
 * was added and a bottom toast appears, while any other text is shown in a notice dialog with an
 * acknowledge button. Errors passed to onMessage are ignored.
 */
package com.zalmetra.mobileshop.biz.discountarea

import app.popup.DialogFactory
import app.net.callback.TaskCallback
import com.zalmetra.mobileshop.R
import notice.RequestError
import app.util3.ViewUtils
import text.StringUtils

class CartCallback internal constructor(private val activity: DiscountAreaActivity) : TaskCallback<Array<String?>?> {

    override fun onMessage(method: String, errorCode: RequestError) {}

    override fun onResult(method: String, success: Boolean, data: Array<String?>?) {
        // data must be non-null here, or this line throws.
        if (StringUtils.isEmpty(data!![0])) {
            ViewUtils.showBottomToastRes(activity.activity, R.string.toast_add_cart_success)
        } else {
            DialogFactory.createTwoPartCellDialog(activity.activity,
                    activity.resources.getString(R.string.common_notice),
                    data[0],
                    activity.resources.getString(R.string.dialog_notice_known))
        }
    }
}
