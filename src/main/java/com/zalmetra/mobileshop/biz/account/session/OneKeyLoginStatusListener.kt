/*
 * Handles the one-key login SDK's status callback. On code 1000 it reads the token from the result
 * JSON and passes it to UserApi.loginByToken, bound to the auth page activity on the stack, with a
 * LoginSessionManager.LoginCallback built from this listener's fields. Code 1011 clears the login
 * state, and any other code takes the failure path.
 */
package com.zalmetra.mobileshop.biz.account.session

import app.analysis.AnalysisReporter
import android.content.Context
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import app.config.ActivityTracker
import org.json.JSONObject
import app.userapi.UserApi
import app.util3.ViewUtils

class OneKeyLoginStatusListener(
    val context: Context,
    val srcObject: Analysis.Register?,
    val autoLogin: Boolean,
    val pageTitle: String?,
    val fromHalfPanel: Boolean,
    val loginType: Int
) : OneKeyLoginListener {
    override fun getOneKeyLoginStatus(code: Int, result: String?) {
        when (code) {
            1000 -> {
                val json = JSONObject(result)
                val token = json.optString("token")
                // The API call is bound to the SDK's auth activity rather than to context; if
                // neither auth activity is on the stack, the token is not used.
                val loginActivity = ActivityTracker.activityStack
                        .firstOrNull{ it is GenLoginAuthActivity || it is ShanYanOneKeyActivity }

                if (loginActivity != null) {
                    val api = UserApi(loginActivity)
                    pageTitle?.let {
                        api.setTrackLoc(it)
                    }
                    api.loginByToken(token, LoginSessionManager.LoginCallback(loginActivity, fromHalfPanel, srcObject, context, loginType, autoLogin))
                }
            }
            1011 -> {
                LoginSessionManager.clearLoginState()
            }
            else -> {
                // Failure path: show a toast, hide the SDK loading indicator and report the
                // register attempt as failed.
                ViewUtils.showBottomToast(context, "一键登录获取token失败")
                OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                AnalysisReporter.reportThirdPartyRegister(false, null, srcObject, autoLogin)
            }
        }
    }
}
