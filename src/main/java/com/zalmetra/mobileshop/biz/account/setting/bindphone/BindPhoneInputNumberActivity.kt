package com.zalmetra.mobileshop.biz.account.setting.bindphone

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.TextView
import app.analysis.AnalysisReporter
import app.config.AppConfig
import app.login.listeners.EditorActionDispatcher
import app.login.listeners.UserSession
import app.net.callback.RequestCallback2
import app.userapi.UserApi
import app.util3.KeyboardUtils
import app.util3.ViewUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.OAuth
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.ActivityBindPhoneInputNumberBinding
import notice.RequestError

/**
 * 绑定手机号时输入手机号的界面: sends the bind code for the typed number and hands on to
 * BindPhoneVerifyCodeActivity. Signed in, it binds (or, in CN, verifies) the account's number;
 * signed out it finishes a third-party sign-up ("oAuth" extra), which needs the agreement ticked.
 * Extras: "from" (Analysis.Register), "oAuth", "isHalfPanel", "isCalledByJS".
 */
class BindPhoneInputNumberActivity : BaseActivity() {

    lateinit var binding: ActivityBindPhoneInputNumberBinding
    private lateinit var userModel: UserApi
    private var oAuth: OAuth? = null
    private var from: Analysis.Register? = null
    private var fromHalfPanel = false
    private var isCalledByJs = false
    private var agreementChecked = false

    private val isCN: Boolean
        get() = AppConfig.getInstance().dmnMode == "CN"

    private val phoneNumber: String
        get() = binding.phoneNumberInput.text.toString().trim()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBindPhoneInputNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userModel = UserApi(this)
        oAuth = intent.getParcelableExtra("oAuth")
        from = intent.getParcelableExtra("from")
        fromHalfPanel = intent.getBooleanExtra("isHalfPanel", false)
        isCalledByJs = intent.getBooleanExtra("isCalledByJS", false)

        binding.loginTopView.setTitle(R.string.account_bind_phone)
        binding.phoneSymbol.visibility = if (isCN) View.GONE else View.VISIBLE
        // The agreement is only asked for when the bind finishes a sign-up.
        binding.checkContainer.visibility = if (UserSession.isLoggedIn()) View.GONE else View.VISIBLE
        agreementChecked = UserSession.isLoggedIn()
        binding.checkImage.setOnCheckChangeListener { button, checked -> onAgreementChanged(this, button, checked) }

        binding.phoneNumberInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(validLength))
        binding.phoneNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                refreshOkButton()
            }
        })
        binding.phoneNumberInput.setOnEditorActionListener(EditorActionDispatcher(this))
        binding.okButton.setPreText(getString(R.string.account_get_phone_verify_code))
        binding.okButton.setOnClickListener { onNextClick(this, it) }
        refreshOkButton()
        AnalysisReporter.reportRegisterShow(from, fromHalfPanel)
    }

    private val validLength: Int
        get() = if (isCN) 11 else 10

    internal fun refreshOkButton() {
        binding.okButton.setStateEnabled(phoneNumber.length == validLength)
    }

    private fun sendCode() {
        val phone = phoneNumber
        if (phone.length != validLength) {
            ViewUtils.showToast(this, R.string.account_input_mobile_phone)
            return
        }
        if (!agreementChecked) {
            ViewUtils.showBottomToast(this, getString(R.string.account_check_protocol_warn))
            return
        }
        KeyboardUtils.hideKeyboard(binding.phoneNumberInput)
        binding.okButton.showLoading()
        userModel.sendBindOauthCode(phone, true, !isCN, object : RequestCallback2<Boolean>(this) {
            override fun onError(tag: String?, error: RequestError?) {
                binding.okButton.hideLoading()
                AnalysisReporter.reportRegister(false, from, fromHalfPanel)
            }

            override fun onSuccess(tag: String?, fromCache: Boolean, data: Boolean?) {
                binding.okButton.hideLoading()
                AnalysisReporter.reportRegister(true, from, fromHalfPanel)
                // The code stays valid (and the resend button frozen) for 60 server seconds.
                BindPhoneVerifyCodeActivity.start(this@BindPhoneInputNumberActivity, phone,
                        AppConfig.getServerElapsedSeconds() + 60, oAuth, from, REQUEST_VERIFY,
                        fromHalfPanel, isCalledByJs)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The number is bound (or the sign-up finished) on the code screen: this screen is done too.
        if (requestCode == REQUEST_VERIFY && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        private const val REQUEST_VERIFY = 1

        @JvmStatic
        fun onNextClick(activity: BindPhoneInputNumberActivity, view: View?) {
            activity.sendCode()
        }

        @JvmStatic
        fun onBackClick(activity: BindPhoneInputNumberActivity, view: View?) {
            activity.finish()
        }

        @JvmStatic
        fun onEditorAction(activity: BindPhoneInputNumberActivity, v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                activity.sendCode()
            }
            return false
        }

        @JvmStatic
        fun onAgreementChanged(activity: BindPhoneInputNumberActivity, button: CompoundButton?, checked: Boolean) {
            activity.agreementChecked = checked
        }
    }
}
