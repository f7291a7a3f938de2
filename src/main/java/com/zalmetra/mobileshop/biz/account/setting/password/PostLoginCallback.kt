/*
 * Handles the login that follows a password reset. If the returned LoginData has isShowTag set, it
 * opens UserPreferenceTagActivity with the OLD_USER_LOGIN entry type. It then sets RESULT_OK and
 * finishes PasswordSetActivity. Login errors are ignored.
 */
package com.zalmetra.mobileshop.biz.account.setting.password

import android.app.Activity
import app.net.callback.TaskCallback
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import app.model4.LoginData
import notice.RequestError

class PostLoginCallback internal constructor(private val activity: PasswordSetActivity) : TaskCallback<LoginData> {

    override fun onResult(method: String?, result: Boolean, data: LoginData) {
        if (data.isShowTag) {
            ActivityUtils.startUserPreferenceTagActivity(activity.activity, UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false)
        }
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onMessage(method: String?, errorCode: RequestError?) {

    }

}
