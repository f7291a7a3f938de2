/*
 * Handles the send-code response. On a result it puts a sent-code description with the entered
 * phone into topView and starts the activity's resend countdown. Errors leave the screen
 * unchanged.
 */
package com.zalmetra.mobileshop.biz.account.setting.password

import app.net.callback.TaskCallback
import com.zalmetra.mobileshop.R
import notice.RequestError

class VerifyCodeCallback internal constructor(private val activity: PasswordSetActivity) : TaskCallback<Boolean> {
    override fun onResult(method: String?, result: Boolean, data: Boolean?) {
        activity.binding.topView.setDesc(activity.getString(R.string.account_verify_code_sent, activity.binding.phoneNumberView.text))
        activity.timer?.start()
    }

    override fun onMessage(method: String?, errorCode: RequestError?) {

    }
}
