/*
 * Screen for setting or resetting the password with a phone number, a verification code and a new
 * password. The activity is its own click listener and text watcher, and UserApi calls report back
 * through three callbacks. The get-code button sends a code with VerifyCodeCallback, which starts
 * ResendCountDownTimer. The complete button validates the input and calls resetPassword with
 * PasswordChangeCallback. That callback calls changePassword, which clears the session and logs in
 * with PostLoginCallback. binding and timer are internal so the callbacks can reach them, and
 * binding must be set in onCreate before any listener fires.
 */
package com.zalmetra.mobileshop.biz.account.setting.password

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.zalmetra.component.network.security.SecurityUtil
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo
import com.zalmetra.mobileshop.databinding.ActivityPasswordSetBinding
import app.config.AppConfig
import app.login.listeners.UserSession
import app.util3.KeyboardUtils
import app.util3.ViewUtils
import app.security.IdCardValidator
import text.StringUtils
import app.userapi.UserApi

class PasswordSetActivity : BaseActivity(), View.OnClickListener, TextWatcher {
    /**
     * Created in onCreate; every request goes through a safe call, so a null presenter silently
     * skips the request.
     */
    private var presenter: UserApi? = null

    internal lateinit var binding: ActivityPasswordSetBinding
    internal var timer: ResendCountDownTimer? = null
    /**
     * Starts false, so the first tap on the eye icon shows the password as plain text.
     */
    private var passwordVisible: Boolean = false

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            R.id.tv_get_verify_code -> {
                val phone = binding.phoneNumberView.text.toString()
                // The dmnMode value picks the check: any mode other than "CN" uses isValidFullId,
                // and "CN" uses isValidCompactId. On failure a toast is shown and no code is
                // requested.
                if (AppConfig.getInstance().dmnMode != "CN") {
                    if (!IdCardValidator.isValidFullId(phone)) {
                        ViewUtils.showToast(this, R.string.account_input_mobile_phone)
                        return
                    }
                    presenter?.sendFindPasswordCode(phone, VerifyCodeCallback(this))
                } else {
                    if (!IdCardValidator.isValidCompactId(phone)) {
                        ViewUtils.showToast(this, R.string.account_input_mobile_phone)
                        return
                    }
                    presenter?.sendFindPasswordCode(phone, VerifyCodeCallback(this))
                }
            }
            R.id.btn_complete -> {
                // The keyboard is hidden before validation so toasts and the loading state stay
                // visible.
                KeyboardUtils.hideKeyboard(binding.etPassword)
                val phone = binding.phoneNumberView.text.toString()
                val verifyCode = binding.etVerifyCode.text.toString()
                val password = binding.etPassword.text.toString()
                //校验请求参数合法性
                if (AppConfig.getInstance().dmnMode != "CN") {
                    // Repeats the same dmnMode-dependent phone check as the get-code branch,
                    // because the field may have changed after the code was sent.
                    if (!IdCardValidator.isValidFullId(binding.phoneNumberView.text.toString())) {
                        ViewUtils.showToast(this@PasswordSetActivity, R.string.account_input_mobile_phone)
                        return
                    }
                }
                if (AppConfig.getInstance().dmnMode == "CN") {
                    if (!IdCardValidator.isValidCompactId(binding.phoneNumberView.text.toString())) {
                        ViewUtils.showToast(this@PasswordSetActivity, R.string.account_input_mobile_phone)
                        return
                    }
                }
                // Only emptiness is checked here; whether the code is correct is left to the
                // resetPassword request.
                if (StringUtils.isTextEmpty(binding.etVerifyCode.text)) {
                    ViewUtils.showToast(this@PasswordSetActivity, R.string.account_verifying_code_cannot_be_empty)
                    return
                }
                if (StringUtils.isEmpty(password)) {
                    ViewUtils.showToast(this@PasswordSetActivity, R.string.account_password_cannot_be_empty)
                    return
                }
                // The accepted length is 8 to 20 characters inclusive: 7 characters is too short,
                // and 20 is accepted.
                if (password.length < 8) {
                    ViewUtils.showToast(this@PasswordSetActivity, R.string.account_check_password_too_short)
                    return
                }
                if (password.length > 20) {
                    ViewUtils.showToast(this@PasswordSetActivity, R.string.account_check_password_too_long)
                    return
                }

                // The password must contain at least two of: upper case, lower case, digits, symbols
                var formatNum = if (Regex("[A-Z]").containsMatchIn(password)) 1 else 0
                // Each character class adds at most 1, so formatNum ranges from 0 to 4. "abcdefgh"
                // scores 1 and is rejected, while "abcd1234" scores 2 and passes. The \W pattern
                // does not match an underscore, so an underscore does not count as a symbol.
                if (Regex("[a-z]").containsMatchIn(password)) formatNum++
                if (Regex("[0-9]").containsMatchIn(password)) formatNum++
                if (Regex("\\W").containsMatchIn(password)) formatNum++

                if (formatNum < 2) {
                    ViewUtils.showToast(this@PasswordSetActivity, R.string.account_check_password_format_error)
                    return
                }

                // Loading is shown before the request, and PasswordChangeCallback.onMessage hides
                // it again on error.
                binding.btnComplete.showLoading()
                // phone and password are handed to the callback so it can log in again with the
                // same credentials.
                presenter?.resetPassword(phone, verifyCode, password, true, PasswordChangeCallback(this, phone, password))
            }

            R.id.iv_show_password -> {
                // HideReturnsTransformationMethod shows the plain text, and
                // PasswordTransformationMethod masks it again. The icon switches between black and
                // gray to match.
                passwordVisible = !passwordVisible
                if (passwordVisible) {
                    binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    binding.ivShowPassword.setImageResource(R.drawable.ic_eye_black)
                } else {
                    binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.ivShowPassword.setImageResource(R.drawable.ic_eye_gray)
                }
                binding.etPassword.postInvalidate()
                val editable = binding.etPassword.text
                // Moves the cursor back to the end of the text after the transformation method is
                // swapped.
                editable?.let { Selection.setSelection(it, editable.length) }
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }


    override fun afterTextChanged(editable: Editable) {
        // All three input fields share this watcher, so an edit in any of them recalculates the
        // button state.
        updateButtonState()
    }

    private fun updateButtonState() {
        //不能为空
        var enable = binding.phoneNumberView.length() > 0 && binding.etVerifyCode.length() > 0 && binding.etPassword.length() > 0
        binding.btnComplete.setStateEnabled(enable)
    }

    // Logs in again with the new password once it has been reset
    internal fun changePassword(account: String, password: String) {
        // The old session is cleared before logging in with the new password.
        UserSession.getInstance().clearSession(false)
        presenter?.login(account, password, false, false, PostLoginCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPasswordSetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        presenter = UserApi(this)
        // Counts down 60000 ms in 1000 ms ticks, about 60 seconds. It is only started by
        // VerifyCodeCallback after a code is sent.
        timer = ResendCountDownTimer(60000, 1000)

        binding.loading.setBackgroundColor(ContextCompat.getColor(this@PasswordSetActivity, R.color.transparent))

        binding.ivShowPassword.setOnClickListener(this)
        binding.btnComplete.setOnClickListener(this)
        binding.tvGetVerifyCode.setOnClickListener(this)

        binding.phoneNumberView.addTextChangedListener(this)
        binding.etVerifyCode.addTextChangedListener(this)
        binding.etPassword.addTextChangedListener(this)

        binding.btnComplete.setPreText("完成")

        // If UserInfo reports a password already set, the reset title is used; otherwise the
        // set-password title is used.
        binding.topView.setTitle(resources.getString(if (UserInfo.getInstance().pwdSet) R.string.account_reset_password else R.string.account_set_title))

        // The length filter on the phone field depends on dmnMode, in step with the validator
        // chosen in onClick.
        binding.phoneNumberView.filters = if (AppConfig.getInstance().dmnMode != "CN") arrayOf<InputFilter>(Limit10LengthFilter()) else arrayOf<InputFilter>(Limit11LengthFilter())

        if (AppConfig.getInstance().dmnMode != "CN") {
            binding.phoneSymbolTv.visibility = View.VISIBLE
            binding.phoneNumberView.isFocusable = true
        } else {
            binding.phoneSymbolTv.visibility = View.GONE
            // In "CN" mode a non-empty stored phone is filled in and the field is made
            // unfocusable, so it cannot be edited. Because the watcher is already attached,
            // setText here also updates the button.
            val phone = SecurityUtil.getPhoneNumberPlainText(this, UserInfo.getInstance().phenStr)
            if (!StringUtils.isEmpty(phone)) {
                binding.phoneNumberView.setText(phone)
                binding.phoneNumberView.isFocusable = false
            }
        }

        // Sets the initial button state when nothing was prefilled, so the button starts disabled
        // for empty fields.
        updateButtonState()
    }

    override fun finish() {
        // rootSlideLayout is notified before super.finish on every finish path, including back and
        // the callbacks.
        binding.rootSlideLayout.onActivityFinish()
        super.finish()
    }

    override fun onDestroy() {
        // Cancelling the timer stops later ticks from writing to the views of a destroyed
        // activity.
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * An inner class, so onTick and onFinish can update binding and read colors through the outer
     * activity.
     */
    inner class ResendCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            // When the countdown ends, the button shows the resend text and becomes clickable
            // again.
            binding.tvGetVerifyCode.setText(R.string.account_register_do_resend)
            binding.tvGetVerifyCode.isClickable = true
            binding.tvGetVerifyCode.setTextColor(ContextCompat.getColor(this@PasswordSetActivity, R.color.TextColorGrayDark))
        }

        override fun onTick(millisUntilFinished: Long) {
            binding.tvGetVerifyCode.isClickable = false
            // Integer division truncates, so 59500 ms left is shown as "59". The button stays
            // unclickable while the countdown runs.
            val leftSecond = (millisUntilFinished / 1000).toInt()
            binding.tvGetVerifyCode.setText(leftSecond.toString())
            binding.tvGetVerifyCode.setTextColor(ContextCompat.getColor(this@PasswordSetActivity, R.color.TextColorGrayLight))
        }
    }

}
