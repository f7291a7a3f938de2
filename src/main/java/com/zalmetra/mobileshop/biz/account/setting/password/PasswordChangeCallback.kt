/*
 * Handles the reset-password response for PasswordSetActivity. On a result it shows a success
 * toast, starts a fresh login through changePassword, then sets RESULT_OK and finishes the screen.
 * On an error it only hides the complete button's loading state, so the user can submit again.
 */
package com.zalmetra.mobileshop.biz.account.setting.password

import android.app.Activity
import app.net.callback.TaskCallback
import com.zalmetra.mobileshop.R
import notice.RequestError
import app.util3.ViewUtils

class PasswordChangeCallback internal constructor(private val activity: PasswordSetActivity, private val account: String, private val password: String) : TaskCallback<Boolean> {
    override fun onResult(method: String, result: Boolean, data: Boolean?) {
        ViewUtils.showToast(activity, R.string.account_change_password_success)
        activity.changePassword(account, password)
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onMessage(method: String, errorCode: RequestError) {
        activity.binding.btnComplete.hideLoading()
    }
}
