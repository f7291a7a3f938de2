/*
 * Runs the phone-and-password sign-in screen, shown either full screen or as a half panel stacked
 * over another sign-in page. Edits in the two fields reach afterTextChanged, which enables the
 * button. The button or the keyboard's done key calls submitLogin, which validates the input, may
 * ask for protocol consent and calls UserApi.login. On success it records analytics, sets
 * RESULT_OK, clears LoginSessionManager state and calls the overridden finish, which in half-panel
 * modes slides the page underneath back in. Third-party sign-in results arrive as EventBus
 * messages in onEvent, so the activity stays registered from onCreate until onDestroy.
 */
package com.zalmetra.mobileshop.biz.account.session

import app.analysis.AnalysisReporter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import app.net.callback.RequestCallback2
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.OAuth
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import com.zalmetra.mobileshop.biz.account.setting.password.ForgetPasswordActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.ActivityPasswordLoginBinding
import app.config.ActivityTracker
import app.config.AppConfig
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import notice.RequestError
import event.EventMessage
import app.login.listeners.PasswordLoginCheckListener
import app.login.listeners.UserSession
import app.model4.LoginData
import app.popup.DialogFactory
import app.security.IdCardValidator
import app.userapi.UserApi
import app.util3.KeyboardUtils
import app.util3.ViewUtils

/**
 * Serves as its own click listener for the login button and as the text watcher shared by both
 * input fields.
 */
class PasswordLoginActivity : BaseActivity(), View.OnClickListener, TextWatcher {

    companion object Launcher {

        /**
         * Builds the intent with the extras onCreate reads back: from, startMode and isCalledByJS,
         * plus pre_phone only when it is non-null. A result is requested only when the context is
         * a BaseActivity and requestCode is positive. A requestCode of 0 or less, or any other
         * context, starts the screen without a result.
         */
        fun launch(context: Context, register: Analysis.Register?, requestCode: Int, startMode: StartMode, isCalledByJs: Boolean, prePhone: String?) {
            val intent = Intent(context, PasswordLoginActivity::class.java)
            intent.putExtra("from", register)
            intent.putExtra("startMode", startMode)

            if (prePhone != null) {
                intent.putExtra("pre_phone", prePhone)
            }
            intent.putExtra("isCalledByJS", isCalledByJs)

            if (context is BaseActivity) {
                if (requestCode > 0) {
                    context.startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }
            } else {
                context.startActivity(intent)
            }
        }

    }

    /**
     * Read from the isCalledByJS extra and forwarded to each login call and to the forgot-password
     * and bind-phone screens.
     */
    private var calledByJs: Boolean = false
    private lateinit var loginModel: UserApi
    private lateinit var binding: ActivityPasswordLoginBinding
    /**
     * Replaced in onCreate by the startMode extra. If that extra is missing or is not a StartMode,
     * it becomes null, and every comparison against FULL_SCREEN then takes the half-panel path.
     */
    private var startMode: StartMode? = StartMode.FULL_SCREEN

    /**
     * Wired to the password field's editor action. Returning true marks the done action as
     * handled, so nothing else processes it.
     */
    fun handleEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var processed = false
        if (actionId == 6) { //  Action done
            processed = true
            submitLogin()
        }
        return processed
    }

    /**
     * Validation stops at the first failure and shows one toast, checking in this order: empty
     * phone, empty password, then password length. The password must be 6 to 20 characters
     * inclusive, so 5 characters fails as too short, 21 fails as too long, and both 6 and 20 pass.
     */
    private fun submitLogin() {
        val phone = binding.phoneNumberEdit!!.text.toString()
        val password = binding.pwdEdit!!.text.toString()
        // The keyboard is hidden before any toast or dialog appears, whether or not validation
        // passes.
        KeyboardUtils.hideKeyboard(binding.pwdEdit)
        var checkPass = true
        // 不校验手机号格式
        val checkPhoneFormat = false
        if (TextUtils.isEmpty(phone)) { //  Phone empty
            checkPass = false
            ViewUtils.showBottomToastRes(this, R.string.account_user_name_cannot_be_empty)
        } else if (checkPhoneFormat && !IdCardValidator.isValidFullId(phone)) { //  Check phone
            checkPass = false
            ViewUtils.showBottomToastRes(this, R.string.account_input_mobile_phone)
        }

        if (checkPass) {
            if ("" == password) { //  Password empty
                checkPass = false
                ViewUtils.showBottomToastRes(this, R.string.account_password_cannot_be_empty)
            } else if (password.length < 6) { //  Password too short
                checkPass = false
                ViewUtils.showBottomToastRes(this, R.string.account_check_password_too_short)
            } else if (password.length > 20) { //  Password too long
                checkPass = false
                ViewUtils.showBottomToastRes(this, R.string.account_check_password_too_long)
            }
            if (checkPass) {
                // With the consent box unticked, the request waits on the protocol dialog.
                // Confirming ticks the box and runs the same login as below, while cancelling
                // leaves the form as it is.
                if (!binding.protocolCheck!!.isChecked) {
                    DialogFactory.createLoginProtocolDialog(this, getString(R.string.login_protocol_agree_and_login), null, null, object : DialogFactory.ConfirmCancelListener {
                        override fun onConfirm() {
                            binding.protocolCheck!!.setChecked(true)
                            binding.okButton!!.showLoading()
                            // This callback mirrors the one below, so any change to the success or
                            // failure handling has to be made in both places.
                            loginModel.login(phone, password, true, calledByJs, object : RequestCallback2<LoginData>(activity) {
                                override fun onFailure(traceId: String?, error: RequestError?) {
                                    binding.okButton!!.hideLoading()
                                    AnalysisReporter.reportLoginSession(false)
                                }

                                override fun onSuccess(traceId: String?, cached: Boolean, data: LoginData?) {
                                    val result = data as LoginData
                                    binding.okButton!!.hideLoading()
                                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                                    AnalysisReporter.reportLoginSession(true)
                                    if (result.isShowTag) {
                                        ActivityUtils.startUserPreferenceTagActivity(activity, UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false)
                                    }
                                    ViewUtils.showBottomToastRes(activity, R.string.account_login_success)
                                    setResult(Activity.RESULT_OK)
                                    LoginSessionManager.resetPendingState()
                                    LoginSessionManager.clearLoginState()
                                    finish()
                                    overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom)
                                }
                            })
                        }

                        override fun onCancel() {
                        }
                    })
                    // Returning here keeps the direct login below from running while the dialog is
                    // open.
                    return
                }
                // The loading state is cleared in both callbacks, so the button can be used again
                // after a failed request.
                binding.okButton!!.showLoading()
                loginModel.login(phone, password, true, calledByJs, object : RequestCallback2<LoginData>(activity) {
                    override fun onFailure(traceId: String?, error: RequestError?) {
                        binding.okButton!!.hideLoading()
                        AnalysisReporter.reportLoginSession(false)
                    }

                    // The result code is set before finish so that a caller that launched with a
                    // request code receives RESULT_OK. The session state is also reset and cleared
                    // before this screen closes.
                    override fun onSuccess(traceId: String?, cached: Boolean, data: LoginData?) {
                        val result = data as LoginData
                        binding.okButton!!.hideLoading()
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                        AnalysisReporter.reportLoginSession(true)
                        // When the response sets isShowTag, the preference-tag screen is started
                        // before this one finishes.
                        if (result.isShowTag) {
                            ActivityUtils.startUserPreferenceTagActivity(activity, UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false)
                        }
                        ViewUtils.showBottomToastRes(activity, R.string.account_login_success)
                        setResult(Activity.RESULT_OK)
                        LoginSessionManager.resetPendingState()
                        LoginSessionManager.clearLoginState()
                        finish()
                        // Replaces the transition with the bottom-sheet pair after the overridden
                        // finish has run its own mode branch.
                        overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom)

                    }
                })
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs for edits in either field. The button is enabled only when the phone text is exactly
     * the required length and the password is not blank. In CN mode the phone must be 11
     * characters and elsewhere 10, so 10 characters in CN mode leaves the button disabled. The
     * filters set in onCreate cap the field at that same length.
     */
    override fun afterTextChanged(editable: Editable?) {
        val isCnMode = AppConfig.getInstance().dmnMode == "CN"
        val phone = binding.phoneNumberEdit!!.text
        val password = binding.pwdEdit!!.text

        val phoneLength = if (isCnMode) 11 else 10
        val okEnable = !(phone == null || phone.isBlank() || binding.phoneNumberEdit!!.text.length != phoneLength
                || password == null || password.isBlank())
        binding.okButton!!.setStateEnabled(okEnable)
    }

    /**
     * These filters cap the phone field at the same 10 or 11 characters that afterTextChanged
     * requires.
     */
    private class TenDigitLengthFilter : InputFilter.LengthFilter(10)
    private class ElevenDigitLengthFilter : InputFilter.LengthFilter(11)

    /**
     * In full-screen mode the slide panel is hidden without animation before closing. In the other
     * modes the page underneath is looked up in the activity stack, and its root content slides
     * from its own height back to 0. That slide runs over 300 ms after a 300 ms delay, while this
     * activity closes with a downward exit.
     */
    override fun finish() {
        if (startMode == StartMode.FULL_SCREEN) {
            binding.slideLayout.hideImmediately()
            super.finish()
        } else {
            val animatorList = mutableListOf<Animator>()
            val animatorSet = AnimatorSet().apply {
                this.duration = 300
                this.interpolator = LinearInterpolator()
            }


            // 获取一键登录页面
            val activity = ActivityTracker.activityStack.find {
                // SHANYAN_HALF_PANEL looks for either one-key sign-in activity. PHONE_HALF_PANEL,
                // or a null mode, looks for PhoneNumberLoginHalfPanelActivity.
                if (startMode == StartMode.SHANYAN_HALF_PANEL) {
                    it is GenLoginAuthActivity || it is ShanYanOneKeyActivity
                } else {
                    it is PhoneNumberLoginHalfPanelActivity
                }
            }

            // If no matching activity is in the stack, the animator list stays empty and the set
            // starts with nothing to play.
            if (activity != null) {
                // 一键登录页面重新滑入
                val decorView = activity.window.decorView
                // Only the first child of the decor view is moved, and the slide starts at that
                // child's current laid-out height.
                val rootView = (decorView as ViewGroup).getChildAt(0)
                val animator = ObjectAnimator.ofFloat(rootView, "translationY", rootView.height.toFloat(), 0f)

                // 短信登录页面跳转过来的，恢复执行入场动画
                if (startMode == StartMode.PHONE_HALF_PANEL && !UserSession.isLoggedIn()) {
                    if (activity is PhoneNumberLoginHalfPanelActivity) {
                        animatorList += AnimatorSet().apply {
                            this.playTogether(animator, activity.createEntranceAnimator())
                        }
                    }
                } else {
                    animatorList += animator
                }
            }

            animatorSet.playSequentially(animatorList)
            animatorSet.setStartDelay(300)
            animatorSet.start()

            // The animation set is started first and plays on the other activity's views after its
            // delay, while super.finish closes this screen at once.
            super.finish()
            overridePendingTransition(R.anim.no_anim, R.anim.dialog_exit_bottom)
        }
    }

    /**
     * Only the login button id is handled, and other ids fall through with no action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ok_btn -> submitLogin()
        }
    }

    /**
     * The binding becomes the content view before any view is touched, and the extras are read
     * before the entry transition is chosen. Half-panel modes enter from the bottom while the
     * previous screen plays no animation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPasswordLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        EventBus.getDefault().register(this)
        startMode = intent.getSerializableExtra("startMode") as? StartMode
        calledByJs = intent.getBooleanExtra("isCalledByJS", false)
        if (startMode != StartMode.FULL_SCREEN) {
            overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.no_anim)
        }

        loginModel = UserApi(this)

        val from = intent.getParcelableExtra<Analysis.Register>("from")
        AnalysisReporter.reportRegisterExposure(from)

        val prePhone = intent.getStringExtra("pre_phone")
        // Only full-screen mode lets the slide layout run its own show animation. The half-panel
        // modes run the staggered animation below instead.
        binding.slideLayout.setAutoShowAnim(startMode == StartMode.FULL_SCREEN)
        binding.topView.setCloseKeyBoardOnTopBackClick(startMode != StartMode.FULL_SCREEN)

        if (startMode != StartMode.FULL_SCREEN) {
            val animatorSet = AnimatorSet()
            val views = mutableListOf<View>()
            // Each child of a LoginTopView is animated on its own, while any other child of the
            // slide layout is animated as a whole.
            for (childIndex in 0 until binding.slideLayout.childCount) {
                (binding.slideLayout.getChildAt(childIndex) as? LoginTopView)?.apply {
                    for (j in 0 until this.childCount) {
                        views.add(this.getChildAt(j))
                    }
                } ?: views.add(binding.slideLayout.getChildAt(childIndex))
            }

            for (view in views) {
                // Views start lowered and fully transparent so they stay hidden until their start
                // delays end.
                view.translationY = ViewUtils.dpToPxOrZero(this, 40).toFloat()
                view.alpha = 0f
            }

            // 文本输入组件延时展开动画
            for (i in views.indices) {
                // Each view rises from 50 dp and fades in 100 ms after the previous one. With the
                // set's 300 ms delay and 300 ms duration, the third view (index 2) starts at 500
                // ms and ends at 800 ms.
                val translateAnim = ObjectAnimator.ofFloat(views[i], "translationY", ViewUtils.dpToPxOrZero(this, 50).toFloat(), 0f)
                val alphaAnim = ObjectAnimator.ofFloat(views[i], "alpha", 0f, 1f)
                translateAnim.startDelay = 100 * i.toLong()
                alphaAnim.startDelay = translateAnim.startDelay
                animatorSet.playTogether(translateAnim)
                animatorSet.playTogether(alphaAnim)
            }
            animatorSet.interpolator = DecelerateInterpolator()
            animatorSet.duration = 300
            animatorSet.startDelay = 300
            // Focus moves to the phone field only once the whole set has ended.
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.phoneNumberEdit!!.requestFocus()
                }
            })
            animatorSet.start()
        }

        // 设置标题
        binding.topView.setTitle("手机号密码登录")

        // 设置"找回密码"字符串点击效果
        val findPassword = getString(R.string.account_find_password)
        // The layout text must contain the find-password string, because indexOf on it gives both
        // bounds of the span.
        val text = binding.findPasswordText!!.text.toString()
        val spannable = SpannableStringBuilder(text)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The panel is hidden before the forgot-password screen opens, and onRestart shows
                // it again when the user comes back.
                binding.slideLayout.hidePanel()
                val context: Context = activity
                val intent = Intent(context, ForgetPasswordActivity::class.java)
                intent.putExtra("isCalledByJS", calledByJs)
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#ff04488D")
            }
        }
        spannable.setSpan(clickableSpan, text.indexOf(findPassword), text.indexOf(findPassword) + findPassword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.findPasswordText!!.text = spannable
        // LinkMovementMethod lets the span receive clicks, and the transparent highlight removes
        // the pressed background.
        binding.findPasswordText!!.movementMethod = LinkMovementMethod.getInstance()
        binding.findPasswordText!!.highlightColor = Color.TRANSPARENT

        binding.phoneNumberEdit!!.addTextChangedListener(this)
        // The prefilled phone is set after the watcher is attached, so the button state is
        // recomputed, and the cursor is placed after the last character.
        if (!prePhone.isNullOrBlank()) {
            binding.phoneNumberEdit!!.setText(prePhone)
            binding.phoneNumberEdit!!.setSelection(prePhone.length)
        }
        // The filter length here matches phoneLength in afterTextChanged, which keeps the enable
        // check and the input cap in step.
        binding.phoneNumberEdit!!.filters = if (AppConfig.getInstance().dmnMode == "CN") arrayOf(ElevenDigitLengthFilter()) else arrayOf(TenDigitLengthFilter())
        binding.pwdEdit!!.addTextChangedListener(this)
        binding.pwdEdit!!.setOnEditorActionListener { v, actionId, event -> handleEditorAction(v, actionId, event) }

        binding.protocolText!!.text = getString(R.string.account_bind_phone)
        // The button starts disabled until afterTextChanged sees valid input.
        binding.okButton!!.setStateEnabled(false)
        binding.okButton!!.setPreText(getString(R.string.account_login))
        binding.okButton!!.setLoadText(getString(R.string.account_login_in_process))
        binding.okButton!!.setOnClickListener(this)

        // 设置协议和隐私政策点击效果
        val protocolText = "查看并同意 用户协议 和 隐私政策"
        val protocolSpannable = SpannableStringBuilder(protocolText)
        // Each span covers one four-character label found by indexOf, so the + 4 has to match the
        // label lengths in protocolText.
        protocolSpannable.setSpan(PasswordRulesSpan(this), protocolText.indexOf("用户协议"), protocolText.indexOf("用户协议") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolSpannable.setSpan(PasswordPrivacySpan(this), protocolText.indexOf("隐私政策"), protocolText.indexOf("隐私政策") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.protocolText!!.movementMethod = LinkMovementMethod.getInstance()
        binding.protocolText!!.highlightColor = Color.TRANSPARENT
        binding.protocolText!!.text = protocolSpannable

        if (startMode == StartMode.FULL_SCREEN) {
            // Only full-screen mode shows the keyboard on entry. The half panels focus the phone
            // field when their entrance animation ends.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }

        // The phone symbol text is shown only outside CN mode.
        binding.phoneSymbolText.visibility = if (AppConfig.getInstance().dmnMode != "CN") View.VISIBLE else View.GONE
        binding.protocolCheck.setOnCheckChangeListener(PasswordLoginCheckListener.INSTANCE)
    }

    override fun onDestroy() {
        // This pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // 第三方登录事件处理
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(eventMessage: EventMessage) {
        // Runs on the main thread. For type 5, only resultCode 0 with a non-empty code starts an
        // OAuth login, and other result codes are ignored. For type 38, resultCode 0 only records
        // a failed third-party login.
        val type = eventMessage.type
        if (type == 5) { //  微信授权回调
            val resultCode = eventMessage.resultCode
            if (resultCode == 0) {
                val code = eventMessage.message
                AnalysisReporter.reportTaiLogin(true, false)
                if (!TextUtils.isEmpty(code)) {
                    loginModel.loginForOauth(code, "weixin", calledByJs, object : RequestCallback2<OAuth>(activity) {
                        override fun onFailure(traceId: String?, error: RequestError?) {
                            AnalysisReporter.reportThirdPartyLogin(false, null, false)
                        }

                        override fun onSuccess(traceId: String?, cached: Boolean, data: OAuth?) {
                            val result = data as OAuth
                            // If the OAuth call left a user logged in, this screen returns
                            // RESULT_OK with login set to true and closes. Otherwise the OAuth
                            // result goes to the phone-binding screen.
                            if (UserSession.isLoggedIn()) {
                                ViewUtils.showBottomToastRes(activity, R.string.account_login_success)
                                val intent = Intent()
                                intent.putExtra("login", true)
                                setResult(Activity.RESULT_OK, intent)

                                // Here existingUser, not isShowTag, decides whether the
                                // preference-tag screen opens.
                                if (result.existingUser) {
                                    ActivityUtils.startUserPreferenceTagActivity(activity, UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false)
                                }

                                AnalysisReporter.reportThirdPartyLogin(true, true, false)
                                LoginSessionManager.clearLoginState()
                                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                                finish()
                            } else {
                                val context: Context = activity
                                val register = Analysis.Register.ofSource(54)
                                if (UserSession.isLoggedIn()) {
                                    val intent = Intent(context, BindPhoneInputNumberActivity::class.java)
                                    intent.putExtra("from", register)
                                    context.startActivity(intent)
                                } else {
                                    AnalysisReporter.reportRegisterView(register)
                                    val intent = Intent(context, BindPhoneInputNumberActivity::class.java)
                                    intent.putExtra("oAuth", result)
                                    intent.putExtra("from", register)
                                    intent.putExtra("isHalfPanel", false)
                                    intent.putExtra("isCalledByJS", calledByJs)
                                    context.startActivity(intent)
                                }
                            }

                            // This runs after either branch, so the pending state is reset whether
                            // this screen closes or the binding screen opens.
                            LoginSessionManager.resetPendingState()
                        }
                    })
                }
            }
        } else if (type == 38) {
            val resultCode = eventMessage.resultCode
            if (resultCode == 0) {
                AnalysisReporter.reportThirdPartyLogin(false, null, false)
            }
        }
    }

    /**
     * Shows the panel again on return from a screen such as forgot-password, which hid it.
     */
    override fun onRestart() {
        super.onRestart()
        binding.slideLayout.showPanel()
    }

    /**
     * FULL_SCREEN is a standalone page. The two half-panel modes differ only in which activity
     * finish slides back in, and PHONE_HALF_PANEL can also replay that panel's entrance animation.
     */
    enum class StartMode {
        FULL_SCREEN,
        SHANYAN_HALF_PANEL,
        PHONE_HALF_PANEL
    }
}
