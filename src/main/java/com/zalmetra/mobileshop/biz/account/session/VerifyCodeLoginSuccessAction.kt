/*
 * Runs after a successful verify-code login. A registration shows a toast and opens either the
 * preference-tag screen or profile completion. A returning login may open the tag screen and posts
 * a position event. Both paths report analytics, clear session state and finish with a bottom
 * dialog animation. Unlike HalfPanelLoginSuccessAction, it shows no login toast and sets no
 * activity result.
 */
package com.zalmetra.mobileshop.biz.account.session

import app.analysis.AnalysisReporter
import app.model4.LoginData
import app.util3.ViewUtils

import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.setting.info.CompleteUserInfoActivity
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity

import de.greenrobot.event.EventBus

import events.EventPoster

internal class VerifyCodeLoginSuccessAction(
        private val resultHandler: LoginData,
        private val activity: PhoneNumberLoginVerifyCodeActivity
) : Function0<Unit> {

    override fun invoke() {
        if (resultHandler.isReg) {
            ViewUtils.showBottomToastRes(activity.getActivity(), R.string.account_register_success)
            if (resultHandler.isShowTag) {
                ActivityUtils.startUserPreferenceTagActivity(
                    activity.getActivity(), UserPreferenceTagActivity.EntryType.NEW_USER_SIGN_UP, true
                )
            } else {
                // The JS-call argument is fixed at false here.
                CompleteUserInfoActivity.start(activity.getActivity(), activity.getRegister(), false)
            }
            //[统计]
            AnalysisReporter.reportLoginThirdParty(true, false, false)
        } else {
            if (resultHandler.isShowTag) {
                ActivityUtils.startUserPreferenceTagActivity(activity.getActivity(), UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false)
            }
            //[统计]
            AnalysisReporter.reportLoginThirdParty(true, true, false)
            // Posts straight to the default EventBus instead of going through
            // LoginSessionManager.postLoginEvent.
            EventPoster.postPositionEvent(9, EventBus.getDefault())
        }
        // The pending state is reset before the login state is cleared, in the same order as
        // HalfPanelLoginSuccessAction.
        LoginSessionManager.resetPendingState()
        LoginSessionManager.clearLoginState()
        activity.finish()
        // Uses a bottom enter and exit pair, where the half-panel action pairs no_anim with the
        // bottom exit.
        activity.overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom)
    }
}
