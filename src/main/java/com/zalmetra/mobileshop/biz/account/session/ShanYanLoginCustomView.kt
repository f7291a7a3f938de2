/*
 * Custom view shown inside the one-key auth page, with three alternative login buttons: WeChat,
 * phone number and password. The WeChat button registers this view on EventBus and starts the
 * WeChat login. The resulting event arrives in onEvent, which exchanges the code through
 * UserApi.loginForOauth and then either finishes the login or slides the auth page away and runs
 * the bind-phone action. The phone and password buttons launch their own login activities, sliding
 * the auth page down first when halfPanel is set. halfPanel and calledByJS are read at click time,
 * so the owner must set them before any button is used.
 */
package com.zalmetra.mobileshop.biz.account.session

import app.analysis.AnalysisReporter
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.net.callback.RequestCallback2
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.OAuth
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import app.config.ActivityTracker
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import app.login.listeners.OneKeyLoginHelper
import app.login.listeners.UserSession
import notice.RequestError
import app.popup.DialogFactory
import app.userapi.UserApi
import app.util3.ViewUtils
import share.wechat.WeChatShareHelper

class ShanYanLoginCustomView : RelativeLayout {

    /**
     * Both constructors wire the same three buttons with different indexes (3–5 here, 0–2 below),
     * but ShanYanClickListener maps each pair to the same handler, so clicks behave the same
     * either way.
     */
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.shanyan_login_custom_view, this)
        findViewById<View>(R.id.wechat_login_btn).setOnClickListener(ShanYanClickListener(this, 3))
        findViewById<View>(R.id.phone_number_login).setOnClickListener(ShanYanClickListener(this, 4))
        findViewById<View>(R.id.pwd_login).setOnClickListener(ShanYanClickListener(this, 5))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.shanyan_login_custom_view, this)
        findViewById<View>(R.id.wechat_login_btn).setOnClickListener(ShanYanClickListener(this, 0))
        findViewById<View>(R.id.phone_number_login).setOnClickListener(ShanYanClickListener(this, 1))
        findViewById<View>(R.id.pwd_login).setOnClickListener(ShanYanClickListener(this, 2))
    }

    /**
     * Selects the half-panel flows and the analytics source value; it is read on every click and
     * event, not captured at construction.
     */
    var halfPanel: Boolean = false
    /**
     * Passed through to loginForOauth and to the phone and password login activities.
     */
    var calledByJS: Boolean = false

    /**
     * Finds the first auth activity on the stack and slides its content view down by its own
     * height over 300 ms, running action only when the animation ends. For example, a 1600 px tall
     * root animates translationY from 0 to 1600. If no auth activity is found, action never runs.
     */
    private fun slideOutAuthPage(action: () -> Unit) {
        val authActivity = ActivityTracker.activityStack
            .firstOrNull { it is GenLoginAuthActivity || it is ShanYanOneKeyActivity }
            ?: return
        val rootView = (authActivity.window.decorView as ViewGroup).getChildAt(0)
        val slideOut = ObjectAnimator.ofFloat(rootView, "translationY", 0f, rootView.height.toFloat())
        slideOut.duration = 300
        slideOut.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                action()
            }
        })
        slideOut.start()
    }

    /**
     * Drops the EventBus registration made by the WeChat button, so a detached view receives no
     * further login events.
     */
    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Type 5 with status 0 carries the WeChat code in text, and type 38 with status 0 is only
     * reported; other types and statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(eventMessage: EventMessage) {
        if (eventMessage.type == 5) {
            // 微信登录
            if (eventMessage.status == 0) {
                // 拿到了微信 CODE, 到服务端登录
                val code = eventMessage.text
                // This is reported before the code is checked, so an empty code is still counted.
                AnalysisReporter.reportTaiLogin(true, halfPanel)
                if (!TextUtils.isEmpty(code)) {
                    val authActivity = ActivityTracker.activityStack
                        .firstOrNull { it is GenLoginAuthActivity || it is ShanYanOneKeyActivity }
                    if (authActivity != null) {
                        val api = UserApi(authActivity)
                        api.loginForOauth(code, "weixin", calledByJS, object : RequestCallback2<OAuth>(authActivity) {
                            override fun onSuccess(msg: String?, success: Boolean, data: OAuth) {
                                val oAuth = data
                                // UserSession.isLoggedIn, checked after clearLoginState, selects
                                // the branch: if a session exists the login is completed here,
                                // otherwise the auth page slides away and the bind-phone action
                                // receives the OAuth data.
                                LoginSessionManager.clearLoginState()
                                if (UserSession.isLoggedIn()) {
                                    ViewUtils.showBottomToastRes(authActivity, R.string.account_login_success)
                                    // Only existing users are sent to the preference tag page,
                                    // with OLD_USER_LOGIN.
                                    if (oAuth.existingUser) {
                                        ActivityUtils.startUserPreferenceTagActivity(authActivity, UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false)
                                    }
                                    LoginSessionManager.resetPendingState()
                                    AnalysisReporter.reportThirdPartyLogin(true, true, halfPanel)
                                } else {
                                    slideOutAuthPage(ShanYanBindPhoneAction(authActivity, oAuth, this@ShanYanLoginCustomView))
                                }
                            }

                            override fun onFailure(msg: String?, error: RequestError?) {
                                AnalysisReporter.reportThirdPartyLogin(false, null, halfPanel)
                            }
                        })
                    }
                }
            }
        } else if (eventMessage.type == 38) {
            if (eventMessage.status == 0) {
                AnalysisReporter.reportTaiLogin(false, halfPanel)
            }
        }
    }

    /**
     * Recomputed from srcValue on every read, so a later change to halfPanel is reflected:
     * halfPanel true gives ofSource(56), false gives ofSource(50).
     */
    private val srcObject: Analysis.Register
        get() = Analysis.Register.ofSource(srcValue)

    private val srcValue: Int
        get() = if (halfPanel) 56 else 50

    /**
     * Adapts the package-level ShanYanBindPhoneAction to the () -> Unit that slideOutAuthPage
     * takes; the Activity cast holds because only the auth activity found on the stack is passed
     * in.
     */
    private class ShanYanBindPhoneAction(private val context: Context, private val oAuth: OAuth, private val loginView: ShanYanLoginCustomView) : () -> Unit {
        override fun invoke() {
            com.zalmetra.mobileshop.biz.account.session.ShanYanBindPhoneAction(context as android.app.Activity, oAuth, loginView).invoke()
        }
    }

    private class ShanYanClickListener(
        private val loginView: ShanYanLoginCustomView,
        private val index: Int
    ) : OnClickListener {
        /**
         * Indexes 0–2 and 3–5 come from the two constructors; any other index does nothing.
         */
        override fun onClick(view: View) {
            when (index) {
                0, 3 -> onWechatLoginClicked(loginView, view)
                1, 4 -> onPhoneLoginClicked(loginView, view)
                2, 5 -> onPasswordLoginClicked(loginView, view)
            }
        }

        companion object {
            private fun onPhoneLoginClicked(loginView: ShanYanLoginCustomView, view: View) {
                // Unregistered first, so a WeChat result event that arrives later no longer
                // reaches this view once the user switches to phone login.
                EventBus.getDefault().unregister(loginView)
                if (loginView.halfPanel) {
                    // In the half panel, the phone activity starts only after the auth page has
                    // slid out, and not at all if no auth activity is on the stack. The
                    // full-screen path launches at once, with no animation.
                    loginView.slideOutAuthPage {
                        PhoneNumberLoginHalfPanelActivity.launch(loginView.context, loginView.srcObject, LoginSessionManager.pendingPhone, LoginSessionManager.pendingLoginType, false, true, loginView.calledByJS)
                    }
                } else {
                    PhoneNumberLoginActivity.launch(loginView.context, loginView.srcObject, LoginSessionManager.pendingPhone, LoginSessionManager.pendingLoginType, false)
                }
            }

            private fun onPasswordLoginClicked(loginView: ShanYanLoginCustomView, view: View) {
                // Repeats slideOutAuthPage inline for the half panel, launching
                // PasswordLoginActivity in SHANYAN_HALF_PANEL mode when the slide ends. The
                // full-screen path launches in FULL_SCREEN mode at once. The EventBus registration
                // is left as is here.
                if (loginView.halfPanel) {
                    val authActivity = ActivityTracker.activityStack
                        .firstOrNull { it is GenLoginAuthActivity || it is ShanYanOneKeyActivity }
                    if (authActivity != null) {
                        val rootView = (authActivity.window.decorView as ViewGroup).getChildAt(0)
                        val slideOut = ObjectAnimator.ofFloat(rootView, "translationY", 0f,
                            rootView.height.toFloat())
                        slideOut.duration = 300
                        slideOut.addListener(object : android.animation.AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: android.animation.Animator) {
                                PasswordLoginActivity.launch(loginView.context, loginView.srcObject, LoginSessionManager.pendingLoginType,
                                    PasswordLoginActivity.StartMode.SHANYAN_HALF_PANEL, loginView.calledByJS, null)
                            }
                        })
                        slideOut.start()
                    }
                } else {
                    PasswordLoginActivity.launch(loginView.context, loginView.srcObject, LoginSessionManager.pendingLoginType,
                        PasswordLoginActivity.StartMode.FULL_SCREEN, loginView.calledByJS, null)
                }
            }

            private fun onWechatLoginClicked(loginView: ShanYanLoginCustomView, view: View) {
                // Until the SDK privacy checkbox is ticked, WeChat login waits behind the protocol
                // dialog. Confirming ticks the checkbox and then runs the same steps as the ticked
                // branch; cancelling does nothing.
                if (!OneKeyLoginHelper.isPrivacyChecked()) {
                    DialogFactory.createLoginProtocolDialog(OneKeyLoginHelper.findLoginActivity(), loginView.context.getString(R.string.login_protocol_agree_and_login), null, null, object : DialogFactory.ConfirmCancelListener {
                        override fun onConfirm() {
                            OneKeyLoginManager.getInstance().setCheckBoxValue(true)
                            // Registration must come before loginWeChat so the type 5 result event
                            // reaches onEvent; the isRegistered check keeps repeated clicks from
                            // registering twice.
                            if (!EventBus.getDefault().isRegistered(loginView)) {
                                EventBus.getDefault().register(loginView)
                            }
                            WeChatShareHelper.getInstance(loginView.context).loginWeChat(0)
                            AnalysisReporter.reportEntrance(loginView.srcValue)
                        }

                        override fun onCancel() {}
                    })
                } else {
                    if (!EventBus.getDefault().isRegistered(loginView)) {
                        EventBus.getDefault().register(loginView)
                    }
                    WeChatShareHelper.getInstance(loginView.context).loginWeChat(0)
                    AnalysisReporter.reportEntrance(loginView.srcValue)
                }
            }
        }
    }
}
