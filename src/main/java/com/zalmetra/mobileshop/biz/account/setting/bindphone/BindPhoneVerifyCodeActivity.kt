/*
 * Runs the screen where a user types the verification code sent to a phone number and submits it
 * to bind that number or to finish a third-party sign-in. Callers launch it through start, which
 * packs the phone number, freeze deadline, OAuth data and flags into the intent, and onCreate
 * reads them back. Two countdown timers share the resend label, keeping it disabled until they
 * finish, and onDestroy cancels both. The OK button, the resend label and the keyboard's Done
 * action all funnel into submitVerifyCode or onResendClick. Every successful submit sets RESULT_OK
 * and closes with the bottom-slide animation.
 */
package com.zalmetra.mobileshop.biz.account.setting.bindphone

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analysis.AnalysisReporter
import app.net.callback.RequestCallback2
import app.config.AppConfig
import app.login.listeners.UserSession
import app.model4.BindResult
import app.security.ToastUtils2
import app.userapi.UserApi
import app.util3.KeyboardUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.OAuth
import com.zalmetra.mobileshop.biz.account.session.LoginSessionManager
import com.zalmetra.mobileshop.biz.account.session.LoginTopView
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.ActivityBindPhoneVerifyCodeBinding
import notice.RequestError

/**
 * 绑定手机号时输入验证码的界面
 */
class BindPhoneVerifyCodeActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, phoneNumber: String, unfreezeTime: Long, oAuth: OAuth?,
                  from: Analysis.Register?, requestCode: Int, fromHalfPanel: Boolean, isCalledByJs: Boolean) {
            val intent = Intent(context, BindPhoneVerifyCodeActivity::class.java)
            intent.putExtra("oAuth", oAuth)
            intent.putExtra("phoneNumber", phoneNumber)
            intent.putExtra("unfreezeTime", unfreezeTime)
            intent.putExtra("from", from)
            intent.putExtra("isBindPhoneFromHalfPanel", fromHalfPanel)
            intent.putExtra("isCalledByJS", isCalledByJs)
            // A result is only requested when the caller is a BaseActivity and requestCode is
            // positive; passing the companion's requestCode of 0 always takes the plain
            // startActivity path.
            if (context is BaseActivity && requestCode > 0) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }

        @JvmStatic
        fun onEditorAction(activity: BindPhoneVerifyCodeActivity, v: TextView?, actionId: Int, event: KeyEvent?): Boolean =
            activity.onEditorAction(v, actionId, event)

        @JvmField
        val requestCode = 0
    }

    private var oAuth: OAuth? = null
    private var fromHalfPanel = false
    private var isCalledByJs = false
    private lateinit var binding: ActivityBindPhoneVerifyCodeBinding
    private lateinit var phoneNumber: String
    private lateinit var userModel: UserApi
    /**
     * Sixty-second resend cooldown ticking once per second; it is only started after a successful
     * resend request.
     */
    private val resendTimer = ResendTimer(1000L * 60, 1000L)
    private var unfreezeTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBindPhoneVerifyCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        oAuth = intent.getParcelableExtra("oAuth")
        // The phone number extra is required; launching without it throws here.
        phoneNumber = intent.getStringExtra("phoneNumber")!!
        userModel = UserApi(this)
        fromHalfPanel = intent.getBooleanExtra("isBindPhoneFromHalfPanel", false)
        isCalledByJs = intent.getBooleanExtra("isCalledByJS", false)

        AnalysisReporter.reportRegisterShow(null, false)

        // topbar
        binding.loginTopView.setTitle(R.string.account_please_input_verify_code)
        binding.loginTopView.setDesc(getString(R.string.account_verify_code_sent, phoneNumber))

        // Converts the absolute unfreeze time into seconds still remaining, e.g. an extra of 1000
        // with server elapsed seconds of 970 leaves 30, giving a 30-second countdown before
        // resending is allowed.
        val unfreezeTime = intent.getLongExtra("unfreezeTime", 0) - AppConfig.getServerElapsedSeconds()
        if (unfreezeTime > 0) {
            // Reuses ResendTimer so the label shows the remaining seconds and is re-enabled by
            // onFinish when the freeze expires.
            unfreezeTimer = ResendTimer(unfreezeTime * 1000, 1000L).also { it.start() }
            binding.codeSendText.isEnabled = false
        }

        binding.codeSendText.setOnClickListener { onResendClick(it) }
        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // OK stays disabled for empty or whitespace-only input, matching the blank check
                // in onEditorAction.
                binding.okButton.isEnabled = !(s == null || s.isBlank())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.okButton.setOnClickListener { onVerifyClick(it) }
        // Starts disabled because afterTextChanged has not run yet for the initially empty field.
        binding.okButton.isEnabled = false
        binding.codeInput.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }

        // Any mode other than CN records a bind-phone exposure event with mt=2, the same tag the
        // non-CN submit branch reports.
        if (AppConfig.getInstance().dmnMode != "CN") {
            Analysis.trackEvent("change_dmn_bind_phone",
                    hashMapOf(Pair("mt", "2")))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both timers stops later ticks from writing to the views of a destroyed
        // activity.
        unfreezeTimer?.cancel()
        resendTimer.cancel()
        KeyboardUtils.hideKeyboard(binding.codeInput)
    }

    fun onVerifyClick(view: View) {
        submitVerifyCode()
    }

    fun onResendClick(view: View) {
        // The cooldown only begins once the server confirms the send; on error the label stays
        // enabled so the user can retry at once.
        userModel.sendBindOauthCode(phoneNumber, true, false, object : RequestCallback2<Boolean>(activity) {
            override fun onError(msg: String?, err: RequestError?) {
                AnalysisReporter.reportRegister(false, null, fromHalfPanel)
            }

            override fun onSuccess(msg: String?, onlyToast: Boolean, respond: Boolean) {
                AnalysisReporter.reportRegister(true, null, fromHalfPanel)
                resendTimer.start()
            }
        })
    }

    private inner class ResendTimer(total: Long, step: Long) : CountDownTimer(total, step) {
        override fun onFinish() {
            binding.codeSendText.isEnabled = true
            binding.codeSendText.setText(R.string.account_register_do_resend)
            binding.codeSendText.setTextColor(ContextCompat.getColor(activity, R.color.TextColorGrayDark))
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59500 ms remaining shows as 59.
            val count = (millisUntilFinished / 1000).toInt()
            binding.codeSendText.isEnabled = false
            binding.codeSendText.text = count.toString()
            binding.codeSendText.setTextColor(Color.parseColor("#FFAAABAF"))
        }

    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE && !verifyCode.isBlank()) {
            submitVerifyCode()
        }
        // Returning false leaves the IME's default Done handling, such as closing the keyboard, in
        // place even after submitting.
        return false
    }

    private val verifyCode: String
        get() = binding.codeInput.text.toString()

    /**
     * Picks one of three requests: logged in outside CN binds the phone with no OAuth; logged in
     * in CN only verifies the code; not logged in with an OAuth object binds that account. When
     * the user is not logged in and oAuth is null, nothing is sent and the button shows no
     * loading.
     */
    private fun submitVerifyCode() {
        if (UserSession.isLoggedIn()) {
            binding.okButton.start() // 显示loading
            if (AppConfig.getInstance().dmnMode != "CN") {
                // 登录态国际版绑定手机号
                userModel.bindOauthId(null, phoneNumber, verifyCode, true, object : RequestCallback2<BindResult>(activity) {
                    override fun onError(msg: String?, err: RequestError?) {
                        Analysis.trackEvent("change_dmn_bind_phone",
                                hashMapOf(Pair("mt", "2"), Pair("ent", "0")))
                        // Resetting the button after an error returns it from loading so the code
                        // can be submitted again.
                        binding.okButton.reset()
                    }

                    override fun onSuccess(msg: String?, onlyToast: Boolean, respond: BindResult?) {
                        ToastUtils2.showMessage(activity, "手机号绑定成功")
                        Analysis.trackEvent("change_dmn_bind_phone",
                                hashMapOf(Pair("mt", "2"), Pair("ent", "1")))
                        setResult(RESULT_OK)
                        finish()
                        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom)
                    }

                })
            } else {
                // 国内版验证
                userModel.verifyRegPhone(phoneNumber, verifyCode, true, object : RequestCallback2<Boolean>(activity) {
                    override fun onError(msg: String?, err: RequestError?) {
                        binding.okButton.reset()
                    }

                    override fun onSuccess(msg: String?, onlyToast: Boolean, respond: Boolean) {
                        // 验证通过才能访问到这里
                        binding.okButton.setOkCallback {
                            setResult(RESULT_OK)
                            finish()
                            overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom)
                            ToastUtils2.showMessage(activity, "验证成功")
                        } // 显示成功
                    }

                })
            }
        } else if (oAuth != null) {
            // 未登录态第三方登录会触发这里
            binding.okButton.start()// 显示loading
            // oAuth is checked non-null by the branch condition; the property is mutable, hence
            // the forced unwrap.
            userModel.bindOauthId(oAuth!!, phoneNumber, verifyCode, true, object : RequestCallback2<BindResult>(activity) {
                override fun onError(msg: String?, err: RequestError?) {
                    AnalysisReporter.reportThirdPartyLogin(false, null, fromHalfPanel)
                    binding.okButton.reset()
                }

                override fun onSuccess(msg: String?, onlyToast: Boolean, bindResult: BindResult?) {
                    binding.okButton.setOkCallback { // 显示成功
                        // A result with isLogin set counts as an existing account and posts login
                        // event 9.
                        if (bindResult != null && bindResult.isLogin) {
                            // 老用户
                            ToastUtils2.showMessageRes(activity, R.string.account_login_success)
                            AnalysisReporter.reportThirdPartyLogin(true, true, fromHalfPanel)
                            LoginSessionManager.postLoginEvent(9, isCalledByJs)
                        } else {
                            // 新用户注册
                            AnalysisReporter.reportThirdPartyLogin(true, false, fromHalfPanel)
                            // A new account posts event 17 only when the result explicitly says
                            // not to show tags; a null result or isShowTag true opens the
                            // preference tag screen instead.
                            if (bindResult != null && !bindResult.isShowTag) {
                                LoginSessionManager.postLoginEvent(17, isCalledByJs)
                            } else {
                                // 注册成功，选择标签
                                ActivityUtils.startUserPreferenceTagActivity(activity, UserPreferenceTagActivity.EntryType.NEW_USER_SIGN_UP, true, isCalledByJs)
                            }
                        }
                        setResult(RESULT_OK)
                        // Login state is cleared after the outcome has been posted or the tag
                        // screen started, and before this screen finishes.
                        LoginSessionManager.clearLoginState()
                        finish()
                        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom)
                    }
                }

            })
        }
    }
}
