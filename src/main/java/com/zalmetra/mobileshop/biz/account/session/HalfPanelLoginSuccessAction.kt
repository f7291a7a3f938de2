/*
 * Runs after a successful half-panel phone login: it shows a register or login toast, opens a
 * follow-up screen, reports analytics, then clears session state and closes the panel with a
 * bottom exit animation. LoginData.isReg picks the branch, and isShowTag decides which follow-up
 * screen opens.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.app.Activity

import app.analysis.AnalysisReporter
import app.model4.LoginData
import app.util3.KeyboardUtils
import app.util3.ViewUtils

import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.setting.info.CompleteUserInfoActivity
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity

internal class HalfPanelLoginSuccessAction(
        private val resultHandler: LoginData,
        private val activity: PhoneNumberLoginHalfPanelActivity
) : Function0<Unit> {

    override fun invoke() {
        // A new account always opens exactly one follow-up screen: the preference-tag screen if
        // isShowTag is set, otherwise profile completion.
        if (resultHandler.isReg) {
            ViewUtils.showBottomToastRes(activity.getActivity(), R.string.account_register_success)//注册成功
            if (resultHandler.isShowTag) {
                ActivityUtils.startUserPreferenceTagActivity(
                    activity.getActivity(), UserPreferenceTagActivity.EntryType.NEW_USER_SIGN_UP, true,  activity.isCalledByJS()
                )
            } else {
                CompleteUserInfoActivity.start(
                    activity.getActivity(), activity.getRegisterFrom(), activity.isCalledByJS()
                )
            }
            //[统计]
            AnalysisReporter.reportLoginThirdParty(true, false, true)
        } else {
            //登录成功
            ViewUtils.showBottomToastRes(activity.getActivity(), R.string.account_login_success)
            if (resultHandler.isShowTag) {
                ActivityUtils.startUserPreferenceTagActivity(activity.getActivity(), UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false)
            }
            //[统计]
            AnalysisReporter.reportLoginThirdParty(true, true, true)
            // Only returning users post a login event here, passing along whether the panel was
            // opened from JS.
            LoginSessionManager.postLoginEvent(9, activity.isCalledByJS())
        }
        // The result is set before finishPanel so the caller receives RESULT_OK when the panel
        // closes.
        activity.setResult(Activity.RESULT_OK)
        LoginSessionManager.resetPendingState()
        LoginSessionManager.clearLoginState()
        KeyboardUtils.hideKeyboard(activity.currentFocus)
        activity.finishPanel()
        //切换动画
        activity.overridePendingTransition(R.anim.no_anim, R.anim.dialog_exit_bottom)
    }
}
