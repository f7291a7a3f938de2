/*
 * Routes a login request either to OneKeyLoginManager's one-key authorization or straight to a
 * phone number login screen, and picks the fallback screen when authorization fails or times out.
 * requestLogin stores the pending phone, request code and register, then opens authorization with
 * a 4000 ms timeout message on the handler. Whichever comes first decides the next step:
 * onOneKeyLoginResult removes the timeout, while handleMessage sets loginInProgress and falls back
 * to the full-screen login. LoginCallback handles the server login response and clears the shared
 * state afterwards.
 */
package com.zalmetra.mobileshop.biz.account.session

import app.analysis.AnalysisReporter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import app.net.callback.RequestCallback2
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.activity.LoadingActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.ZalmetraApp
import com.zalmetra.mobileshop.biz.account.setting.info.CompleteUserInfoActivity
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import app.config.AppConfig
import de.greenrobot.event.EventBus
import event.EventMessage
import message.MessageCallback
import message.MessageHandler
import app.model4.LoginData
import app.network.NetworkUtils
import notice.RequestError
import app.login.listeners.LoadingDismisser
import app.login.listeners.OneKeyLoginHelper
import app.login.listeners.SessionLoadingDismisser
import app.util3.ViewUtils

object LoginSessionManager : MessageCallback {

    /**
     * Message what-code for the authorization timeout. requestLogin schedules it and
     * onOneKeyLoginResult removes it.
     */
    private const val HANDLE_WHAT_TIMEOUT = 10

    /**
     * Time in ms of the last accepted requestLogin call.
     */
    private var lastRequestTime: Long = 0
    private val handler = MessageHandler(this)
    /**
     * Set to true when the timeout fires. While it is true, a later code-1000 result is not
     * reported as success. Only clearLoginState sets it back to false.
     */
    private var loginInProgress = false

    fun onOneKeyLoginResult(context: Context, register : Analysis.Register?, isHalfPanel : Boolean, isAutoLogin : Boolean,  code: Int, result: String?) {
        // Removing the timeout first stops handleMessage from also launching a login screen for
        // this request.
        handler.removeMessages(HANDLE_WHAT_TIMEOUT)
        if (code != 1000) {
            launchPhoneLogin(context, register, isHalfPanel, false, isAutoLogin)
            AnalysisReporter.reportRegisterResult(register, AnalysisReporter.ResultType.FAIL, isHalfPanel)
            handler.post(SessionLoadingDismisser.INSTANCE)
        } else if (!loginInProgress) {
            AnalysisReporter.reportRegisterResult(register, AnalysisReporter.ResultType.SUCCESS, isHalfPanel)
            handler.post(LoadingDismisser.INSTANCE)
        }
    }

    /**
     * Only an Activity that is neither finishing nor destroyed counts as alive. Any other Context,
     * such as the application, returns false.
     */
    private fun isActivityAlive(context: Context): Boolean {
        if (context is Activity) {
            return !(context as Activity).isFinishing && !(context as Activity).isDestroyed
        }
        return false
    }

    /**
     * Set by requestLogin and cleared by clearLoginState, not by resetPendingState.
     */
    var pendingRegister: Analysis.Register? = null
        private set
    var pendingLoginType = -1
        private set
    var pendingPhone: String? = null
        private set

    /**
     * A timeout always opens the full-screen PhoneNumberLoginActivity, even when the request came
     * from the half panel.
     */
    private fun launchPhoneLogin(context: Context, register : Analysis.Register?, isHalfPanel : Boolean, isTimeOut : Boolean, isAutoLogin : Boolean) {
        // The pending values are copied before resetPendingState clears them on the next line.
        val phone = pendingPhone
        val loginType = pendingLoginType
        resetPendingState()

        if (isActivityAlive(context)) {
            if(isHalfPanel && !isTimeOut){
                PhoneNumberLoginHalfPanelActivity.launch(context, register, phone, loginType, true, isCalledByJS = isAutoLogin)
            } else {
                PhoneNumberLoginActivity.launch(context, register, phone, loginType, true)
            }
        } else {
            // When the context is not alive, the application context is used instead. The half
            // panel then gets no stored login type, and the full screen gets request code 101.
            if(isHalfPanel && !isTimeOut){
                PhoneNumberLoginHalfPanelActivity.launch(
                        ZalmetraApp.getApplication(), register, phone, isFirstPage = true, isCalledByJS = isAutoLogin)
            } else{
                PhoneNumberLoginActivity.launch(
                    ZalmetraApp.getApplication(), register, phone, 101, true)
            }
        }

        // Closes the loading screen that requestLogin started, in every branch.
        LoadingActivity.dismiss()
    }

    /**
     * Clears the phone and login type. pendingRegister and loginInProgress keep their values.
     */
    fun resetPendingState() {
        // 结束闪验授权页
        OneKeyLoginManager.getInstance().finishAuthActivity()
        pendingPhone = null
        pendingLoginType = -1
    }

    fun requestLogin(isHalfPanel: Boolean, context : Context, register : Analysis.Register?, phone: String?, requestCode : Int, isAutoLogin : Boolean) {
        // Drops repeated calls. After an accepted call at 10000 ms, a call at 10800 ms is dropped
        // (800 <= 1000), and one at 11001 ms goes ahead. Dropped calls do not move
        // lastRequestTime.
        if (System.currentTimeMillis() - lastRequestTime <= 1000) {
            return
        }
        lastRequestTime = System.currentTimeMillis()

        // These are kept so launchPhoneLogin can reuse them if authorization fails or times out.
        pendingPhone = phone
        pendingLoginType = requestCode
        pendingRegister = register

        AnalysisReporter.reportRegisterArg(register, isHalfPanel)

        // The one-key path needs the flashVerify flag, mobile data enabled and dmnMode equal to
        // "CN". Otherwise the login screen opens directly.
        if (AppConfig.getInstance().flashVerify && NetworkUtils.isMobileDataEnabled(context) && AppConfig.getInstance().dmnMode.equals("CN")) {
            context.startActivity(Intent(context, LoadingActivity::class.java))
            OneKeyLoginHelper.applyAuthTheme(context, isHalfPanel, true,  isAutoLogin)
            // Only one timeout is queued at a time. A second request while one is pending keeps
            // the first request's arguments.
            if (!handler.hasMessages(HANDLE_WHAT_TIMEOUT)) {
                val msg = handler.obtainMessage(HANDLE_WHAT_TIMEOUT)
                // handleMessage unpacks these values in the same order: isAutoLogin first, then
                // context, register and isHalfPanel.
                msg.obj = Pair(isAutoLogin, Triple(context, register, isHalfPanel))
                handler.sendMessageDelayed(msg, 4000)
            }
            // The result lambda captures this call's arguments and passes them on to
            // onOneKeyLoginResult.
            OneKeyLoginManager.getInstance().openLoginAuth(false, { code, msg -> onOneKeyLoginResult(context, register, isHalfPanel, isAutoLogin, code, msg) }, OneKeyLoginStatusListener(context, register, isHalfPanel, phone, isAutoLogin, requestCode))
        } else {
            // FAIL is reported only when mobile data is off. A disabled flag or a different
            // dmnMode reports nothing.
            if (!NetworkUtils.isMobileDataEnabled(context)) {
                AnalysisReporter.reportRegisterResult(register, AnalysisReporter.ResultType.FAIL, isHalfPanel)
            }
            if(isHalfPanel){
                PhoneNumberLoginHalfPanelActivity.launch(context, register, phone, requestCode, true, isCalledByJS = isAutoLogin)
            }else{
                PhoneNumberLoginActivity.launch(context, register, phone, requestCode, true)
            }
        }
    }

    fun postLoginEvent(eventType : Int, flag : Boolean){
        val event = EventMessage(eventType)
        event.setFlag(flag)
        EventBus.getDefault().post(event)
    }

    fun clearLoginState() {
        loginInProgress = false
        pendingRegister = null
    }

    /**
     * Handles the server login response. onSuccess splits new from existing users and ends the
     * round, while onError only reports and hides the loading view.
     */
    class LoginCallback(private val activity: Activity, private val autoLogin: Boolean, private val register: Analysis.Register?, private val context: Context, private val requestCode : Int, private val fromHalfPanel: Boolean) : RequestCallback2<LoginData>(activity) {

        override fun onSuccess(msg: String?, showToast: Boolean, data: LoginData) {
            // New users go to preference tags or to CompleteUserInfoActivity, and no login event
            // is posted for them.
            if (data.isReg) {
                // 新用户
                ViewUtils.showBottomToastRes(activity, R.string.account_register_success)
                if (data.isShowTag) {
                    // 需要完善偏好
                    ActivityUtils.startUserPreferenceTagActivity(activity, UserPreferenceTagActivity.EntryType.NEW_USER_SIGN_UP, true, autoLogin)
                } else {
                    CompleteUserInfoActivity.start(activity, register, autoLogin)
                }
            } else {
                // 老用户
                ViewUtils.showBottomToastRes(activity, R.string.account_login_success)
                // The result goes back to the caller only when it is a live BaseActivity and
                // requestCode is positive.
                if (LoginSessionManager.isActivityAlive(context) && context is BaseActivity && requestCode > 0) {
                    context.setResultManually(requestCode, Activity.RESULT_OK, null)
                }
                // 需要完善偏好
                if (data.isShowTag) {
                    ActivityUtils.startUserPreferenceTagActivity(activity, UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false)
                }
                // Event type 9 is posted only for existing users and carries the autoLogin flag.
                LoginSessionManager.postLoginEvent(9, autoLogin)
            }

            AnalysisReporter.reportThirdPartyRegister(true, !data.isReg, register, fromHalfPanel)
            // Clearing the pending values and loginInProgress here lets the next request start
            // fresh.
            LoginSessionManager.resetPendingState()
            LoginSessionManager.clearLoginState()
            OneKeyLoginManager.getInstance().setLoadingVisibility(false)
        }

        /**
         * On error, the pending values and loginInProgress are left unchanged.
         */
        override fun onError(msg: String?, errorType: RequestError?) {
            AnalysisReporter.reportThirdPartyRegister(false, null, register, fromHalfPanel)
            OneKeyLoginManager.getInstance().setLoadingVisibility(false)
        }
    }

    override fun handleMessage(message: Message?) {
        if (message?.what == HANDLE_WHAT_TIMEOUT) {
            // Marks the round so that a late code-1000 result is not reported as success.
            loginInProgress = true
            // The cast relies on requestLogin being the only sender of this what-code.
            val args = message.obj as Pair<Boolean, Triple<Context, Analysis.Register?, Boolean>>
            val isAutoLogin = args.first
            val data = args.second
            val isHalfPanel = data.third
            val context = data.first
            val register = data.second
            launchPhoneLogin(context, register, isHalfPanel, true, isAutoLogin)
            AnalysisReporter.reportRegisterResult(register, AnalysisReporter.ResultType.TIMEOUT, isHalfPanel)
        }
    }
}
