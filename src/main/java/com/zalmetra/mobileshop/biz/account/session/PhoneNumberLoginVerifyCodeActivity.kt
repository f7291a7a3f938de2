/*
 * Runs the screen where a user types an SMS code to log in with the phone number passed in the
 * launching intent. onCreate reads that number, the analytics source and an unfreeze time from the
 * intent, then wires the resend button and the code input. A complete code goes to verifyCode,
 * which sends loginBySms and, on success, hands the login data to the done button's ok callback. A
 * resend calls sendRegisterCode with "login" and, on success, restarts the shared 60-second
 * ResendTimer, which keeps the send button disabled with a countdown until onFinish re-enables it.
 * Both timers are cancelled in onDestroy.
 */
package com.zalmetra.mobileshop.biz.account.session

import app.analysis.AnalysisReporter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import app.net.callback.RequestCallback2
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.session.widget.VerificationCodeInputView
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.ActivityVerifyCodeLoginBinding
import app.config.AppConfig
import app.model4.LoginData
import notice.RequestError
import app.util3.KeyboardUtils
import app.util3.ViewUtils
import app.security.IdCardValidator
import text.StringUtils
import app.userapi.UserApi

class PhoneNumberLoginVerifyCodeActivity : BaseActivity() {
    private lateinit var binding: ActivityVerifyCodeLoginBinding
    private var from: Analysis.Register? = null

    internal fun getRegister(): Analysis.Register? = from
    private lateinit var userModel: UserApi
    private var phoneNumber: String? = ""
    /**
     * One shared countdown of 60000 ms that ticks every 1000 ms; it is started again after each
     * successful send.
     */
    private val resendTimer =
        ResendTimer(60000L, 1000L)
    /**
     * Set only when the intent's unfreeze time is still in the future; otherwise it stays null,
     * which is why onDestroy uses a safe call.
     */
    private var unfreezeTimer: ResendTimer? = null

    fun onResendClick(view: View) {
        // Outside CN mode the number is checked with isValidFullId, and in CN mode with
        // isValidCompactId; either failure shows the same toast and sends nothing.
        if (AppConfig.getInstance().dmnMode !="CN" && !IdCardValidator.isValidFullId(phoneNumber)) {
            ViewUtils.showBottomToastRes(activity, R.string.account_input_mobile_phone)
            return
        }
        if (AppConfig.getInstance().dmnMode == "CN" && !IdCardValidator.isValidCompactId(phoneNumber)) {
            ViewUtils.showBottomToastRes(activity, R.string.account_input_mobile_phone)
            return
        }
        // The countdown starts only in onSuccess, so a failed send leaves the button usable for
        // another try; both outcomes report the same source.
        userModel.sendRegisterCode(
            phoneNumber!!.trim(),
            "login",
            true,
            object : RequestCallback2<Boolean>(activity) {
                override fun onError(errorKey: String?, error: RequestError?) {
                    AnalysisReporter.reportRegister(false, from, false)
                }

                override fun onSuccess(
                    successKey: String?,
                    cacheHit: Boolean,
                    data: Boolean
                ) {
                    AnalysisReporter.reportRegister(true, from, false)
                    resendTimer.start()
                }
            }
        )
    }


    fun onVerifyClick(view: View?) {
        verifyCode()
    }

    /**
     * Reached from both the done button and the input's onComplete. The button's start() runs
     * before the emptiness check; an empty code only shows a toast and sends no request.
     */
    private fun verifyCode() {
        val code: String = binding.verifyCodeInput.getCode()
        KeyboardUtils.hideKeyboard(binding.verifyCodeInput)
        binding.doneButton.start()
        var legal = true
        if (TextUtils.isEmpty(code)) {
            legal = false
            ViewUtils.showBottomToastRes(activity, R.string.account_verifying_code_cannot_be_empty)
        }
        if (legal) {
            userModel.loginBySms(phoneNumber!!, code, object : RequestCallback2<LoginData>(activity) {
                // On failure the button returns to its idle state, and the input is cleared,
                // refocused and given the keyboard so the user can type again.
                override fun onError(errorKey: String?, error: RequestError?) {
                    binding.doneButton.reset()
                    AnalysisReporter.reportLoginThirdParty(false, null, false)
                    binding.verifyCodeInput.clearCode()
                    binding.verifyCodeInput.requestFocus()
                    KeyboardUtils.showKeyboard(currentFocus)
                }

                override fun onSuccess(successKey: String?, cacheHit: Boolean, loginData: LoginData) {
                    // The success action is not run here directly; it is handed to the button as
                    // its ok callback, together with this activity.
                    binding.doneButton.setOkCallback(VerifyCodeLoginSuccessAction(loginData, this@PhoneNumberLoginVerifyCodeActivity))
                }
            })
        }
    }

    /**
     * Hides the keyboard and notifies slideLayout before the normal finish.
     */
    public override fun finish() {
        KeyboardUtils.hideKeyboard(currentFocus)
        binding.slideLayout.onActivityFinish()
        super.finish()
    }

    /**
     * Stops both countdowns so no later tick or finish callback updates the views.
     */
    override fun onDestroy() {
        resendTimer.cancel()
        unfreezeTimer?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyCodeLoginBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        from = intent.getParcelableExtra("from") as Analysis.Register?

        phoneNumber = intent.getStringExtra("phoneNumber")
        // finish() does not return from onCreate, so the setup below still runs even when the
        // number is empty.
        if (StringUtils.isEmpty(phoneNumber)) {
            finish()
        }
        userModel = UserApi(this)
        binding.topView.setTitle(R.string.account_please_input_verify_code)
        binding.topView.setDesc(getString(R.string.account_verify_code_sent, phoneNumber))


        AnalysisReporter.reportRegisterShow(from, false)
        // Seconds left before another code may be requested
        val unfreezeTime = intent.getLongExtra("unfreezeTime", 0) - AppConfig.getServerElapsedSeconds()
        // For example, an extra of 1000 with 970 server elapsed seconds gives 30, so a 30000 ms
        // timer starts; a result of zero or less leaves the button enabled.
        if (unfreezeTime > 0) {
            unfreezeTimer = ResendTimer(unfreezeTime * 1000, 1000L).also { it.start() }
            binding.codeSendButton.setEnabled(false)
        }
        binding.codeSendButton.setOnClickListener { onResendClick(it) }
        binding.verifyCodeInput.setOnInputListener(
            object : VerificationCodeInputView.OnCodeInputListener {
                override fun onIncomplete() {
                    binding.doneButton.setEnabled(false)
                }

                // A completed code is verified at once, and the button is enabled afterwards.
                override fun onComplete(verCode: String?) {
                    verifyCode()
                    binding.doneButton.setEnabled(true)
                }
            })
        binding.doneButton.setOnClickListener { onVerifyClick(it) }
        // Stays disabled until the input reports a complete code.
        binding.doneButton.setEnabled(false)
        binding.topView.setCloseKeyBoardOnTopBackClick(false)
    }

    internal inner class ResendTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            binding.codeSendButton.setEnabled(true)
            binding.codeSendButton.setText(R.string.account_register_do_resend)
            binding.codeSendButton.setTextColor(0xFF1C5998.toInt())
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the value, so 59999 ms shows as 59.
            val sec = (millisUntilFinished / 1000).toInt()
            binding.codeSendButton.setEnabled(false)
            binding.codeSendButton.setText(
                getString(
                    R.string.account_register_do_resend_countdown,
                    sec
                )
            )
            binding.codeSendButton.setTextColor(Color.parseColor("#FFAAABAF"))
        }
    }
}
