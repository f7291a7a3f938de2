/*
 * Runs the phone-number login screen: the user enters a number and requests a verification code,
 * or switches to password or WeChat login. The companion's static handlers receive the activity as
 * a parameter and reach its private binding and submit. submit checks the number for the current
 * environment and makes sure the protocol box is agreed to. It then calls UserApi.sendRegisterCode
 * and, on success, opens PhoneNumberLoginVerifyCodeActivity with a resend deadline kept in
 * unfreezeTimes. WeChat results arrive through EventBus, which is registered in onCreate and
 * unregistered in onDestroy, and onResume finishes the screen once UserSession reports a login.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import app.analysis.AnalysisReporter
import app.config.ActivityTracker
import app.config.AppConfig
import app.login.listeners.EditorActionDispatcher
import app.login.listeners.PhoneLoginCheckListener
import app.login.listeners.PhoneLoginClickListener
import app.login.listeners.PhoneLoginHideRunnable
import app.login.listeners.UserSession
import app.anim.EntranceAnimator
import app.net.callback.RequestCallback2
import app.popup.DialogFactory
import app.security.IdCardValidator
import app.userapi.UserApi
import app.util3.KeyboardUtils
import app.util3.ViewUtils
import com.zalmetra.mobileshop.biz.account.protocol.OAuth
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.ActivityPhoneNumberLoginBinding
import event.EventMessage
import notice.RequestError
import share.wechat.WeChatShareHelper
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class PhoneNumberLoginActivity : BaseActivity() {
    /**
     * Maps the phone text to the server-elapsed second until which its last code's countdown runs.
     * The map lives only in this activity instance, so a new instance starts empty.
     */
    private val unfreezeTimes: HashMap<String, Long> = HashMap()
    private lateinit var binding: ActivityPhoneNumberLoginBinding
    private lateinit var userModel: UserApi
    /**
     * Read from the "from" extra in onCreate and may stay null; it is passed unchanged to
     * reportRegisterClick.
     */
    private var from: Analysis.Register? = null
    /**
     * Set from the "isFirstPage" extra. When true the screen enters and leaves through bottom
     * animations with a close icon; otherwise rootSlideLayout animates it.
     */
    private var isFirstPage: Boolean = false

    companion object Launcher {
        /**
         * Lets code outside this class reach the private binding.
         */
        @JvmStatic
        internal fun getBinding(activity: PhoneNumberLoginActivity) = activity.binding

        /**
         * Starts the screen for a result when context is an Activity, and otherwise as a new task
         * with no result. A negative requestCode becomes 101: launch(act, null, null, -1, false)
         * starts for result with code 101. trackLoc is only added when it is non-null.
         */
        fun launch(context: Context, register: Analysis.Register?, trackLoc: String?, requestCode: Int, isFirstPage: Boolean) {
            val intent = Intent(context, PhoneNumberLoginActivity::class.java)
            intent.putExtra("from", register)
            intent.putExtra("isFirstPage", isFirstPage)
            if (trackLoc != null) {
                intent.putExtra("track_loc", trackLoc)
            }

            if (context is Activity) {
                val activity: Activity = context
                val code: Int = if (requestCode < 0) 101 else requestCode
                activity.startActivityForResult(intent, code)
                if (isFirstPage) {
                    activity.overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.dialog_exit_bottom)
                }
            } else {
                // Android requires this flag when an activity is started from a non-Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        @JvmStatic
        fun onWeChatLoginClick(activity: PhoneNumberLoginActivity, view: View) {
            KeyboardUtils.hideKeyboard(activity.currentFocus)
            // With the box unchecked, WeChat login runs only after the user confirms the dialog,
            // and unlike submit, confirming here does not tick the box. Cancel does nothing.
            if (!activity.binding.protocolCheckView.isChecked()) {
                DialogFactory.createLoginProtocolDialog(activity, activity.getString(R.string.login_protocol_agree_and_login), null, null, object : DialogFactory.ConfirmCancelListener {
                    override fun onConfirm() {
                        WeChatShareHelper.getInstance(activity.getActivity()).loginWeChat(0)
                        AnalysisReporter.reportEntrance(51)
                        KeyboardUtils.hideKeyboard(activity.binding.phoneNumberView)
                    }

                    override fun onCancel() {
                    }
                })
                return
            }
            WeChatShareHelper.getInstance(activity.getActivity()).loginWeChat(0)
            AnalysisReporter.reportEntrance(51)
            KeyboardUtils.hideKeyboard(activity.binding.phoneNumberView)
        }

        @JvmStatic
        fun onPasswordLoginClick(activity: PhoneNumberLoginActivity, view: View) {
            // Paused before leaving; onRestart resumes it when the user comes back.
            activity.binding.rootSlideLayout.pauseSlide()
            val context: Context = activity.getActivity()
            val register: Analysis.Register = Analysis.Register.ofSource(51)
            // Whatever the field holds, even an empty string, is passed as pre_phone; it is
            // skipped only when null.
            val prePhone: String? = activity.binding.phoneNumberView.text?.toString()
            val startMode: PasswordLoginActivity.StartMode = PasswordLoginActivity.StartMode.FULL_SCREEN
            val phone: String? = prePhone
            val intent = Intent(context, PasswordLoginActivity::class.java)
            intent.putExtra("from", register)
            intent.putExtra("startMode", startMode)
            if (phone != null) {
                intent.putExtra("pre_phone", phone)
            }
            intent.putExtra("isCalledByJS", false)
            if (context is BaseActivity) {
                context.startActivity(intent)
            } else {
                context.startActivity(intent)
            }
        }

        @JvmStatic
        fun onEditorAction(activity: PhoneNumberLoginActivity, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // 6 is EditorInfo.IME_ACTION_DONE. Both paths return false, so the action is never
            // reported as consumed and the default editor handling still runs.
            if (actionId == 6) {
                activity.submit()
                return false
            }
            return false
        }

        @JvmStatic
        fun onSubmitClick(activity: PhoneNumberLoginActivity, view: View) {
            activity.submit()
        }
    }

    /**
     * AppConfig is read on every call, so each check uses the current dmnMode.
     */
    private fun isCNEnv(): Boolean {
        return AppConfig.getInstance().dmnMode == "CN"
    }

    private fun phoneText(): String {
        return this.binding.phoneNumberView.text.toString()
    }

    /**
     * The two branches differ only in the validator used: isValidFullId outside CN and
     * isValidCompactId in CN. Empty text and rejected text show different toasts. In both cases
     * the keyboard reopens on the field and no request is sent.
     */
    private fun submit() {
        val isCn = isCNEnv()
        if (!isCn) {
            var phone = phoneText()
            var valid = false
            if (TextUtils.isEmpty(phone)) {
                ViewUtils.showBottomToastRes(this, R.string.account_user_name_cannot_be_empty)
            } else if (IdCardValidator.isValidFullId(phone)) {
                valid = true
            } else {
                ViewUtils.showBottomToastRes(this, R.string.account_input_mobile_phone)
            }
            if (!valid) {
                KeyboardUtils.showKeyboard(this.binding.phoneNumberView)
                return
            }
        } else {
            var phone = phoneText()
            var valid = false
            if (TextUtils.isEmpty(phone)) {
                ViewUtils.showBottomToastRes(this, R.string.account_user_name_cannot_be_empty)
            } else if (IdCardValidator.isValidCompactId(phone)) {
                valid = true
            } else {
                ViewUtils.showBottomToastRes(this, R.string.account_input_mobile_phone)
            }
            if (!valid) {
                KeyboardUtils.showKeyboard(this.binding.phoneNumberView)
                return
            }
        }
        // The keyboard is hidden before the dialog or the request appears.
        KeyboardUtils.hideKeyboard(currentFocus)
        // When the box is unchecked, confirming ticks it and then sends the same request as the
        // direct path below. The success handlers differ only in the second PhoneLoginHideRunnable
        // argument, 0 here and 1 below.
        if (!this.binding.protocolCheckView.isChecked()) {
            DialogFactory.createLoginProtocolDialog(this, getString(R.string.login_protocol_agree_and_send_code), null, null, object : DialogFactory.ConfirmCancelListener {
                override fun onConfirm() {
                    binding.protocolCheckView.setChecked(true)
                    // Failure clears loading in this callback; success does not, and instead posts
                    // a PhoneLoginHideRunnable with a 1000 ms delay.
                    binding.okBtn.showLoading()
                    val activity :Activity?= this@PhoneNumberLoginActivity.getActivity()
                    userModel.sendRegisterCode(phoneText(), "login", true, object : RequestCallback2<Boolean>(activity) {
                        override fun onFailure(errCode: String?, error: RequestError?) {
                            binding.okBtn.hideLoading()
                            AnalysisReporter.reportRegister(false, Analysis.Register.ofSource(51), false)
                        }

                        override fun onSuccess(msg: String?, empty: Boolean, data: Boolean) {
                            var self: PhoneNumberLoginActivity = this@PhoneNumberLoginActivity
                            binding.okBtn.postDelayed(PhoneLoginHideRunnable(self, 0), 1000)
                            AnalysisReporter.reportRegister(true, Analysis.Register.ofSource(51), false)
                            // phoneText() is read again at callback time, so edits made while the
                            // request was pending change both the map key and the extra.
                            val oldest: Long? = unfreezeTimes.get(phoneText())
                            val unfreezeTime: Long
                            // A new 60-second deadline is stored only when there is none or the
                            // stored one has passed. For example, a send at server second 1000
                            // stores 1060. A second success at 1030 reuses 1060, while one at 1070
                            // stores 1130.
                            if (oldest == null || oldest <= AppConfig.getServerElapsedSeconds()) {
                                unfreezeTime = AppConfig.getServerElapsedSeconds() + 60
                                unfreezeTimes.put(phoneText(), unfreezeTime)
                            } else {
                                unfreezeTime = oldest
                            }
                            val verifyIntent: Intent = Intent(this@PhoneNumberLoginActivity.getActivity(), PhoneNumberLoginVerifyCodeActivity::class.java)
                            verifyIntent.putExtra("from", Analysis.Register.ofSource(51))
                            verifyIntent.putExtra("phoneNumber", phoneText())
                            verifyIntent.putExtra("unfreezeTime", unfreezeTime)
                            this@PhoneNumberLoginActivity.startActivity(verifyIntent)
                        }
                    })
                }

                override fun onCancel() {
                }
            })
            return
        }
        // This is the path for when the protocol box is already checked.
        this.binding.okBtn.showLoading()
        val activity: Activity? = getActivity()
        userModel.sendRegisterCode(phoneText(), "login", true, object : RequestCallback2<Boolean>(activity) {
            override fun onFailure(errCode: String?, error: RequestError?) {
                binding.okBtn.hideLoading()
                AnalysisReporter.reportRegister(false, Analysis.Register.ofSource(51), false)
            }

            override fun onSuccess(msg: String?, empty: Boolean, data: Boolean) {
                var self = this@PhoneNumberLoginActivity
                binding.okBtn.postDelayed(PhoneLoginHideRunnable(self, 1), 1000)
                AnalysisReporter.reportRegister(true, Analysis.Register.ofSource(51), false)
                val oldest: Long? = unfreezeTimes.get(phoneText())
                val unfreezeTime: Long
                // The deadline logic matches the dialog path: an unexpired entry is reused, and
                // otherwise the value is now plus 60.
                if (oldest == null || oldest <= AppConfig.getServerElapsedSeconds()) {
                    unfreezeTime = AppConfig.getServerElapsedSeconds() + 60
                    unfreezeTimes.put(phoneText(), unfreezeTime)
                } else {
                    unfreezeTime = oldest
                }
                val verifyIntent: Intent = Intent(this@PhoneNumberLoginActivity.getActivity(), PhoneNumberLoginVerifyCodeActivity::class.java)
                verifyIntent.putExtra("from", Analysis.Register.ofSource(51))
                verifyIntent.putExtra("phoneNumber", phoneText())
                verifyIntent.putExtra("unfreezeTime", unfreezeTime)
                this@PhoneNumberLoginActivity.startActivity(verifyIntent)
            }
        })
    }

    /**
     * For a non-first page, the slide-out starts before super.finish. For a first page, the exit
     * animation is overridden right after finish, which is when Android applies it.
     */
    public override fun finish() {
        if (!this.isFirstPage) {
            this.binding.rootSlideLayout.slideOut()
        }
        super.finish()
        if (this.isFirstPage) {
            overridePendingTransition(R.anim.no_anim, R.anim.dialog_exit_bottom)
        }
    }

    /**
     * These length filters cap input at 10 or 11 characters, the exact lengths afterTextChanged
     * needs before it enables okBtn.
     */
    class Phone10DigitFilter : InputFilter.LengthFilter(10)
    class Phone11DigitFilter : InputFilter.LengthFilter(11)

    /**
     * The binding must be inflated first because every later step uses it. isFirstPage is read
     * before setAutoShowAnim so the slide layout knows whether to animate itself.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityPhoneNumberLoginBinding.inflate(layoutInflater)
        setContentView(this.binding.root)
        this.from = getIntent().getParcelableExtra("from")
        this.userModel = UserApi(this)
        this.isFirstPage = getIntent().getBooleanExtra("isFirstPage", false)
        val isFirstPage = isFirstPage
        this.binding.rootSlideLayout.setAutoShowAnim(!isFirstPage)
        if (isFirstPage) {
            // 2 is SOFT_INPUT_STATE_HIDDEN. The keyboard stays down until the entrance animation
            // ends; the callback then focuses the field and shows the keyboard.
            getWindow().setSoftInputMode(2)
            overridePendingTransition(R.anim.dialog_enter_bottom, R.anim.no_anim)
            this.binding.topView.setCloseIcon(R.drawable.ic_black_close)
            EntranceAnimator(this.binding.rootSlideLayout).playEntranceAnimation {
                this.binding.phoneNumberView.requestFocus()
                KeyboardUtils.showKeyboard(binding.phoneNumberView)
            }
        }
        AnalysisReporter.reportRegisterClick(this.from, false)
        /**
         * The title is fixed text meaning phone verification code login and is not taken from
         * resources.
         */
        this.binding.topView.setTitle("手机验证码登录")
        this.binding.phoneNumberView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // okBtn is enabled only at the exact length. Outside CN, 9 characters leave it
            // disabled and 10 enable it. In CN, 11 characters are required, and ten spaces count
            // as blank and keep it disabled.
            override fun afterTextChanged(s: Editable?) {
                if (!isCNEnv()) {
                    this@PhoneNumberLoginActivity.binding.okBtn.setStateEnabled(s?.isNotBlank() == true && s.length == 10)
                } else {
                    this@PhoneNumberLoginActivity.binding.okBtn.setStateEnabled(s?.isNotBlank() == true && s.length == 11)
                }
            }
        })
        /**
         * This assignment replaces any filters set in the layout with the single length filter for
         * the environment.
         */
        this.binding.phoneNumberView.filters = if (!isCNEnv()) arrayOf<InputFilter>(Phone10DigitFilter()) else arrayOf<InputFilter>(Phone11DigitFilter())
        this.binding.phoneNumberView.setOnEditorActionListener(EditorActionDispatcher(this))
        this.binding.okBtn.setStateEnabled(false)
        val preText: String = getString(R.string.account_get_phone_verify_code)
        this.binding.okBtn.setPreText(preText)
        this.binding.okBtn.setOnClickListener(PhoneLoginClickListener(this, 0))
        this.binding.btnLoginPwd.setOnClickListener(PhoneLoginClickListener(this, 1))
        this.binding.btnWxLogin.setOnClickListener(PhoneLoginClickListener(this, 2))
        /**
         * The phone symbol view is shown only outside CN.
         */
        this.binding.phoneSymbolTv.visibility = if (!isCNEnv()) View.VISIBLE else View.GONE
        this.binding.protocolCheckView.setOnCheckChangeListener(PhoneLoginCheckListener.INSTANCE)
        val protocolText = "查看并同意 用户协议 和 隐私政策"
        val spannableString = SpannableStringBuilder(protocolText)
        /**
         * Each span covers the four characters that indexOf finds for its link text. 33 is
         * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
         */
        spannableString.setSpan(PhoneRulesSpan(this), protocolText.indexOf("用户协议"), protocolText.indexOf("用户协议") + 4, 33)
        spannableString.setSpan(PhonePrivacySpan(this), protocolText.indexOf("隐私政策"), protocolText.indexOf("隐私政策") + 4, 33)
        /**
         * LinkMovementMethod makes the spans respond to taps, and a highlight color of 0 removes
         * the tap highlight.
         */
        this.binding.protocolView.movementMethod = LinkMovementMethod.getInstance()
        this.binding.protocolView.highlightColor = 0
        this.binding.protocolView.text = spannableString
        /**
         * Registration comes last in onCreate and is paired with unregister in onDestroy; the
         * subscriber receives events on the main thread.
         */
        EventBus.getDefault().register(this)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The tracked activity stack is searched for a GenLoginAuthActivity or
        // ShanYanOneKeyActivity. Login state is cleared only when neither is present, and left in
        // place otherwise.
        val activityStack = ActivityTracker.activityStack
        var one: Activity? = null
        val iterator: Iterator<Activity> = activityStack.iterator()
        while (iterator.hasNext()) {
            val activity: Activity = iterator.next()
            if (activity is GenLoginAuthActivity || activity is ShanYanOneKeyActivity) {
                one = activity
                break
            }
        }
        if (one == null) {
            LoginSessionManager.clearLoginState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(eventMessage: EventMessage) {
        val type = eventMessage.type()
        // A type 5 event carries a payload that is exchanged through loginForOauth as "weixin";
        // any status other than 0 is ignored.
        if (type == 5) {
            if (eventMessage.status() != 0) {
                return
            }
            val auth =  eventMessage.getPayload()
            // This report fires before the empty check, so it also fires for an empty payload.
            AnalysisReporter.reportTaiLogin(true, false)
            if (TextUtils.isEmpty(auth)) {
                return
            }
            val activity: Activity? = getActivity()
            userModel.loginForOauth(auth, "weixin", false, object : RequestCallback2<OAuth>(activity) {
                override fun onFailure(errCode: String?, error: RequestError?) {
                    AnalysisReporter.reportThirdPartyLogin(false, null, false)
                }

                override fun onSuccess(msg: String?, empty: Boolean, data: OAuth) {
                    // The session decides the outcome. If it is logged in, the screen sets
                    // RESULT_OK with login=true, clears login state and finishes. Otherwise the
                    // flow moves to phone binding.
                    if (UserSession.isLoggedIn()) {
                        ViewUtils.showBottomToastRes(this@PhoneNumberLoginActivity.getActivity(), R.string.account_login_success)
                        val result: Intent = Intent()
                        result.putExtra("login", true)
                        this@PhoneNumberLoginActivity.setResult(-1, result)
                        // The preference-tag screen is opened only when the OAuth result marks an
                        // existing user.
                        if (data.existingUser) {
                            ActivityUtils.startUserPreferenceTagActivity(this@PhoneNumberLoginActivity.getActivity(), UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN, false)
                        }
                        AnalysisReporter.reportThirdPartyLogin(true, true, false)
                        LoginSessionManager.clearLoginState()
                        this@PhoneNumberLoginActivity.window.setSoftInputMode(2)
                        this@PhoneNumberLoginActivity.finish()
                    } else {
                        val activity: Activity = this@PhoneNumberLoginActivity.getActivity()
                        val register: Analysis.Register = Analysis.Register.ofSource(54)
                        // isLoggedIn is read again here. If it now reports true, only the source
                        // is passed; otherwise the OAuth data and both flags go to the bind
                        // screen.
                        val isLoggedIn: Boolean = UserSession.isLoggedIn()
                        if (isLoggedIn) {
                            val intent = Intent(activity, BindPhoneInputNumberActivity::class.java)
                            intent.putExtra("from", register)
                            activity.startActivity(intent)
                        } else {
                            AnalysisReporter.reportRegisterView(register)
                            val intent2 = Intent(activity, BindPhoneInputNumberActivity::class.java)
                            intent2.putExtra("oAuth", data)
                            intent2.putExtra("from", register)
                            intent2.putExtra("isHalfPanel", false)
                            intent2.putExtra("isCalledByJS", false)
                            if (activity is BaseActivity) {
                                activity.startActivity(intent2)
                            } else {
                                activity.startActivity(intent2)
                            }
                        }
                    }
                    // The pending state is reset after both branches.
                    LoginSessionManager.resetPendingState()
                }
            })
        } else if (type == 38) {
            if (eventMessage.status() != 0) {
                return
            }
            AnalysisReporter.reportThirdPartyLogin(false, null, false)
        }
    }

    protected override fun onRestart() {
        super.onRestart()
        // This resumes the slide paused in onPasswordLoginClick.
        this.binding.rootSlideLayout.resumeSlide()
    }

    protected override fun onResume() {
        super.onResume()
        // A login finished on a screen opened from here is picked up when this screen returns. It
        // then sets RESULT_OK with no data, clears both login states and finishes.
        if (UserSession.isLoggedIn()) {
            KeyboardUtils.hideKeyboard(this.binding.phoneNumberView)
            setResult(-1)
            window.setSoftInputMode(2)
            LoginSessionManager.resetPendingState()
            LoginSessionManager.clearLoginState()
            finish()
            // This override runs after finish, giving no enter animation and a bottom exit.
            overridePendingTransition(0, R.anim.dialog_exit_bottom)
        }
    }
}
