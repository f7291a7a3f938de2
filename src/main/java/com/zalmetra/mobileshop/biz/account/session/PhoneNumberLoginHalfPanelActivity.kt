/*
 * Runs a bottom half-screen login that signs the user in with a phone number and an SMS code, or
 * through WeChat. onCreate reads the launch extras and slides the panel up. It also builds, once,
 * the two animator sets that swap the phone-input views for the verification-code views. Tapping
 * okBtn or the editor action runs requestLoginCode. On success it works out the remaining
 * countdown from codeExpireTimes and switches panels. A complete code goes to loginBySms. The
 * WeChat path registers with EventBus, and onEvent turns the returned token into loginForOauth.
 * Helper listener classes reach the private binding and timers through the Launcher accessors.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.OAuth
import com.zalmetra.mobileshop.biz.account.session.widget.VerificationCodeInputView
import com.zalmetra.mobileshop.biz.account.setting.info.UserPreferenceTagActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.ActivityPhoneNumberLoginHalfPanelBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import app.analysis.AnalysisReporter
import app.config.AppConfig
import app.config.ActivityTracker
import app.security.IdCardValidator
import app.util3.ViewUtils
import app.util3.KeyboardUtils
import app.userapi.UserApi
import app.net.callback.RequestCallback2
import app.login.listeners.EditorActionDispatcher
import app.login.listeners.PhoneHalfPanelCheckListener
import app.login.listeners.UserSession
import app.model4.LoginData
import share.wechat.WeChatShareHelper
import notice.RequestError
import event.EventMessage
import com.zalmetra.mobileshop.biz.account.session.PasswordLoginActivity.StartMode as LoginSource
import com.zalmetra.mobileshop.biz.account.session.PasswordLoginActivity.Launcher as PasswordLoginLauncher

class PhoneNumberLoginHalfPanelActivity : BaseActivity() {
    private lateinit var binding: ActivityPhoneNumberLoginHalfPanelBinding
    /**
     * Read from the "from" extra in onCreate, then reported by reportRegisterClick and handed out
     * by getRegisterFrom.
     */
    private var fromRegister: Analysis.Register? = null
    /**
     * Stays -1 until onCreate reads the extra. PasswordLoginRedirectListener passes it on when it
     * opens password login.
     */
    private var requestCode: Int = -1
    private lateinit var userModel: UserApi
    /**
     * Seconds left before the current number's code expires, set in requestLoginCode's success
     * callback. startCountdown does nothing unless this is above zero.
     */
    private var countdownSeconds: Long = 0
    /**
     * Null until startCountdown first runs. Each call replaces it with a new timer, and onDestroy
     * cancels whichever timer it holds.
     */
    private var countDownTimer: ResendCountDownTimer? = null

    // phone number -> server time in seconds until which the sent code stays valid
    private val codeExpireTimes = HashMap<String, Long>()
    /**
     * Fixed 60-second timer with one-second ticks, started by SendCodeCallback after a resend. It
     * is separate from countDownTimer, so onDestroy cancels both.
     */
    private val defaultTimer = ResendCountDownTimer(60_000L, 1_000L)
    /**
     * Built once in onCreate and restarted by animatePanelSwitch on every switch. Its listener is
     * attached only once, so it does not stack up.
     */
    private val toVerifyAnimator = AnimatorSet()
    private val toPhoneAnimator = AnimatorSet()
    /**
     * Set from the "isFromShanYanHalfPanel" extra. It makes finish also slide the third-party
     * panel back into view.
     */
    private var fromShanYanPanel: Boolean = false
    /**
     * Set through setRulesPageOpened. The next onResume clears it after scheduling the entrance
     * animation again.
     */
    private var pendingReveal: Boolean = false
    /**
     * Set to true in onCreate, so the first onResume after creation never auto-finishes. onResume
     * resets it every time.
     */
    private var ignoreNextResume: Boolean = false
    /**
     * True while the verification panel is showing. onBackPressed uses it to step back to the
     * phone panel instead of closing.
     */
    private var verifyPanelShown: Boolean = false
    private var calledByJs: Boolean = false
    private var firstPage: Boolean = false

    /**
     * Inner class so it can reach binding. On each tick it disables codeSend and shows the whole
     * seconds left. For example, 59_400 ms left divides down to 59, because integer division
     * truncates.
     */
    inner class ResendCountDownTimer(totalMillis: Long, interval: Long) :
        CountDownTimer(totalMillis, interval) {

        override fun onTick(millisUntilFinished: Long) {
            val seconds: Int = (millisUntilFinished / 1_000).toInt()
            binding.codeSend.setEnabled(false)
            binding.codeSend.setText(this@PhoneNumberLoginHalfPanelActivity.getString(
                R.string.account_register_do_resend_countdown, seconds
            ))
            // codeSend keeps this fixed color while it is disabled. onFinish switches it back to
            // the color given as a packed ARGB int.
            binding.codeSend.setTextColor(Color.parseColor("#FFAAABAF"))
        }

        override fun onFinish() {
            binding.codeSend.setEnabled(true)
            binding.codeSend.setText(R.string.account_register_do_resend)
            binding.codeSend.setTextColor(-14_919_272)
        }
    }

    companion object Launcher {
        @JvmStatic
        internal fun getBinding(activity: PhoneNumberLoginHalfPanelActivity) = activity.binding

        @JvmStatic
        internal fun getDefaultTimer(activity: PhoneNumberLoginHalfPanelActivity) = activity.defaultTimer

        @JvmStatic
        internal fun getResendTimer(activity: PhoneNumberLoginHalfPanelActivity) = activity.countDownTimer

        @JvmStatic
        internal fun startResendTimer(activity: PhoneNumberLoginHalfPanelActivity) = activity.startCountdown()

        /**
         * @param isFirstPage 发起登录的入口是否是登录首页
         * @param isFromShanYanPanel 发起登录的入口是否是闪验等三方半页面
         */
        fun launch(
            context: Context,
            from: Analysis.Register?,
            trackLoc: String?,
            requestCode: Int = 101,
            isFirstPage: Boolean,
            isFromShanYanPanel: Boolean = false,
            isCalledByJS: Boolean
        ) {
            // These extra keys must match the ones onCreate reads: "from", "isFirstPage",
            // "requestCode", "isFromShanYanHalfPanel" and "isCalledByJS". This class never reads
            // "track_loc" back.
            val intent: Intent =
                Intent(context, PhoneNumberLoginHalfPanelActivity::class.java).putExtra(
                    "from",
                    from as android.os.Parcelable?
                )
                    .putExtra("isFirstPage", isFirstPage).putExtra("requestCode", requestCode)
                    .putExtra("isFromShanYanHalfPanel", isFromShanYanPanel)
                    .putExtra("isCalledByJS", isCalledByJS)
            if (trackLoc != null) {
                intent.putExtra("track_loc", trackLoc)
            }
            // Only an Activity context can receive a result, and a negative requestCode is swapped
            // for 101. Any other context needs FLAG_ACTIVITY_NEW_TASK and gets no result back.
            if (context is Activity) {
                context.startActivityForResult(
                    intent,
                    if (requestCode < 0) (101) else requestCode
                )
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Steps run in this order: validate the number, require the protocol checkbox, show loading,
     * then request the code. An invalid number or an unchecked box returns before any network
     * call.
     */
    private fun requestLoginCode() {
        // "CN" numbers are checked with isValidCompactId, others with isValidFullId. An empty
        // number is rejected first with its own message.
        val isDomestic: Boolean = AppConfig.getInstance().dmnMode == "CN"
        val hasInvalidInput: Boolean
        val phone: String = phoneNumberText
        if (TextUtils.isEmpty(phone as CharSequence?)) {
            ViewUtils.showToast(this, R.string.account_user_name_cannot_be_empty)
            hasInvalidInput = true
        } else if (!(if (isDomestic) IdCardValidator.isValidCompactId(phone) else IdCardValidator.isValidFullId(phone))) {
            ViewUtils.showToast(this, R.string.account_input_mobile_phone)
            hasInvalidInput = true
        } else {
            hasInvalidInput = false
        }
        if (hasInvalidInput) {
            return
        }
        // This check comes after number validation, so an invalid number shows its own toast and
        // this warning never appears.
        if (!(binding.protocolCheckView.isChecked())) {
            ViewUtils.showBottomToast(this, getString(R.string.account_check_protocol_warn))
            return
        }
        // okBtn keeps its loading state until one of the two callbacks hides it.
        binding.okBtn.showLoading()
        val phoneNumber: String = phoneNumberText
        userModel.sendRegisterCode(
            phoneNumber, "login", true,
            object : RequestCallback2<Boolean>(getActivity()) {
                override fun onError(requestId: String?, error: RequestError?) {
                    binding.okBtn.hideLoading()
                    AnalysisReporter.reportRegister(false, Analysis.Register.ofSource(57), true)
                }

                override fun onSuccess(requestId: String?, hasMore: Boolean, data: Boolean?) {
                    binding.okBtn.hideLoading()
                    AnalysisReporter.reportRegister(true, Analysis.Register.ofSource(57), true)
                    // A stored expiry still in the future is reused, so asking again for the same
                    // number does not restart the window. For example, stored 1000 with server
                    // time 970 gives countdownSeconds 30. Stored 1000 with time 1005 stores 1065
                    // instead and gives 60.
                    val storedExpireTime: Long? = codeExpireTimes.get(phoneNumberText)
                    val expireTime: Long
                    if (storedExpireTime != null && storedExpireTime > AppConfig.getServerElapsedSeconds()) {
                        expireTime = storedExpireTime
                    } else {
                        expireTime = AppConfig.getServerElapsedSeconds() + 60
                        codeExpireTimes.put(phoneNumberText, expireTime)
                    }
                    countdownSeconds = expireTime - AppConfig.getServerElapsedSeconds()
                    // The switch runs only after the code request succeeds. After an error the
                    // user stays on the phone panel.
                    animatePanelSwitch(true)
                }
            }
        )
    }

    /**
     * Slides the window content down by its own height over 300 ms with the keyboard hidden. The
     * exit listener is attached to that content animator. This override never calls super.finish;
     * finishPanel is the method that does.
     */
    override fun finish() {
        KeyboardUtils.hideKeyboard(currentFocus)
        val finishAnimatorSet: AnimatorSet = AnimatorSet()
        finishAnimatorSet.setDuration(300)
        val animatorList: MutableList<Animator> = ArrayList<Animator>()
        finishAnimatorSet.setInterpolator(AccelerateDecelerateInterpolator())
        val decorViewGroup: ViewGroup? = window.getDecorView() as ViewGroup?
        val contentView: View? = decorViewGroup!!.getChildAt(0)
        animatorList.add(
            ObjectAnimator.ofFloat(
                contentView,
                "translationY",
                0f,
                contentView!!.getHeight().toFloat()
            ).also { contentAnimator ->
                contentAnimator.addListener(
                    HalfPanelExitAnimListener(this)
                )
            } as Animator
        )
        // Scans the tracked stack for the first GenLoginAuthActivity or ShanYanOneKeyActivity. It
        // adds an animator that brings that activity's content from its height back to 0. The
        // break keeps it to one panel.
        if (fromShanYanPanel) {
            val iterator: Iterator<Activity> =
                ActivityTracker.activityStack.iterator()
            while (iterator.hasNext()) {
                val activity: Activity = iterator.next()
                if (activity is GenLoginAuthActivity || activity is ShanYanOneKeyActivity) {
                    val panelDecor: ViewGroup? = activity.getWindow().getDecorView() as ViewGroup?
                    val panelContent: View? = panelDecor!!.getChildAt(0)
                    animatorList.add(
                        ObjectAnimator.ofFloat(
                            panelContent,
                            "translationY",
                            panelContent!!.getHeight().toFloat(),
                            0f
                        ) as Animator
                    )
                    break
                }
            }
        }
        // Played in sequence, so the other panel only rises after this one has left. With both
        // animators the run takes 600 ms.
        finishAnimatorSet.playSequentially(animatorList)
        finishAnimatorSet.start()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneNumberLoginHalfPanelBinding.inflate(layoutInflater)
        window.setGravity(Gravity.BOTTOM)
        // Set before the first onResume, so a user who is already logged in does not close the
        // panel during creation.
        ignoreNextResume = true
        setContentView(binding.root)
        // The entrance animation touches only views, so it can start before the intent extras are
        // read.
        createEntranceAnimator().start()
        fromRegister = getIntent().getParcelableExtra("from")
        requestCode = getIntent().getIntExtra("requestCode", -1)
        userModel = UserApi(this)
        fromShanYanPanel = getIntent().getBooleanExtra("isFromShanYanHalfPanel", false)
        firstPage = getIntent().getBooleanExtra("isFirstPage", false)
        calledByJs = getIntent().getBooleanExtra("isCalledByJS", false)
        // A launch from the login home page shows a close icon. Other launches show a back arrow.
        binding.topView.findViewById<ImageView>(R.id.top_back).setImageResource(
            if (firstPage) R.drawable.ic_close else R.drawable.ic_back_arrow_bold
        )
        // 8 hides phoneSymbolTv (GONE) for "CN"; 0 shows it (VISIBLE) elsewhere.
        binding.phoneSymbolTv.visibility = (if ((AppConfig.getInstance().dmnMode == "CN")) (8) else (0))
        AnalysisReporter.reportRegisterClick(fromRegister, true)

        // 用户协议和隐私政策的点击事件
        val protocolText: String = "查看并同意 用户协议 和 隐私政策未注册的手机号"
        val protocolSpannable: SpannableStringBuilder = SpannableStringBuilder(protocolText)

        // Each span starts at indexOf of its phrase and runs 4 characters, the length of each
        // phrase, so it covers exactly that text.
        protocolSpannable.setSpan(UserRulesSpanA(this),
            protocolText.indexOf("用户协议"),
            protocolText.indexOf("用户协议") + 4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        protocolSpannable.setSpan(UserRulesSpanB(this),
            protocolText.indexOf("隐私政策"),
            protocolText.indexOf("隐私政策") + 4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.protocolView.setMovementMethod(LinkMovementMethod.getInstance())
        // A highlight color of 0 leaves no visible background behind a tapped link.
        binding.protocolView.setHighlightColor(0)
        binding.protocolView.setText(protocolSpannable)
        // The length cap, 10 outside "CN" and 11 for "CN", matches the exact length that
        // afterTextChanged requires before it enables okBtn.
        binding.phoneNumberView.setFilters(
            if ((AppConfig.getInstance().dmnMode != "CN")) arrayOf<InputFilter>(
                TenDigitLengthFilter()
            ) else arrayOf<InputFilter>(
                ElevenDigitLengthFilter()
            )
        )
        // okBtn is enabled only at the exact required length with non-blank text. For "CN", 10
        // digits keep it disabled, and so do 11 spaces, because they are blank.
        binding.phoneNumberView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val isDomestic: Boolean = AppConfig.getInstance().dmnMode == "CN"
                if (isDomestic) {
                    binding.okBtn.setStateEnabled(!(s == null || s.isBlank() || s.length != 11))
                } else {
                    binding.okBtn.setStateEnabled(!(s == null || s.isBlank() || s.length != 10))
                }
            }
        })
        binding.phoneNumberView
            .setOnEditorActionListener(EditorActionDispatcher(this))
        // Starts disabled until the text watcher sees a valid length.
        binding.okBtn.setStateEnabled(false)
        binding.okBtn.setPreText(getString(R.string.account_get_phone_verify_code))
        // Each control gets its own index into HalfPanelClickListener, from 0 to 5.
        binding.okBtn.setOnClickListener(HalfPanelClickListener(this, 0))
        binding.btnLoginPwd.setOnClickListener(HalfPanelClickListener(this, 1))
        binding.btnWxLogin.setOnClickListener(HalfPanelClickListener(this, 2))
        binding.topView.setOnTopBackClickListener(HalfPanelClickListener(this, 3))
        binding.codeSend.setOnClickListener(HalfPanelClickListener(this, 4))
        binding.verifyCode
            .setOnInputListener(object : VerificationCodeInputView.OnCodeInputListener {
                // A full code submits at once. onComplete then enables the submit button so the
                // user can retry by hand.
                override fun onComplete(code: String?) {
                    submitVerifyCode()
                    binding.submitVerifyCode.setEnabled(true)
                }

                override fun onIncomplete() {
                    binding.submitVerifyCode.setEnabled(false)
                }
            })
        binding.submitVerifyCode.setOnClickListener(HalfPanelClickListener(this, 5))
        //验证码页面切换动画
        val screenWidth: Float = ViewUtils.getScreenWidth(this).toFloat()
        val phoneViews: MutableList<View> = mutableListOf<View>()
        // phoneViews keeps the phone container's children in layout order for the staggered
        // slide-out below.
        for (i in 0..<binding.phoneNumberInputContainer.getChildCount()) {
            phoneViews.add(binding.phoneNumberInputContainer.getChildAt(i))
        }

        // Verification children start one screen width to the right. For a
        // VerificationCodeInputView its circle views are shifted instead of the view itself, but
        // the view is still added to the list.
        val verificationViews: MutableList<View> = ArrayList<View>()
        for (i in 0..<binding.verifyCodeContainer.getChildCount()) {
            val child: View = binding.verifyCodeContainer.getChildAt(i)
            if (child is VerificationCodeInputView) {
                for (circleView in child.getCirceViewList()) {
                    circleView.setTranslationX(screenWidth)
                }
            } else {
                child.setTranslationX(screenWidth)
            }
            verificationViews.add(binding.verifyCodeContainer.getChildAt(i))
        }
        // Each circle and each other child slides in from screenWidth to 0 over 350 ms, starting
        // 35 ms after the one before it. For example, four circles and then a button start at 0,
        // 35, 70, 105 and 140 ms.
        val entranceAnimSet: AnimatorSet = AnimatorSet()
        entranceAnimSet.setInterpolator(DecelerateInterpolator())
        entranceAnimSet.addListener(HalfPanelAnimationStartListener(this))
        var animIndex: Int = 0
        for (view in verificationViews) {
            if (view is VerificationCodeInputView) {
                for (circleView in view.getCirceViewList()) {
                    val fromX: Float = screenWidth
                    // Circles finish at their rest position. For example, with a
                    // width of 1080 they travel from 1080 to 0.
                    val toX: Float = 0f
                    val circleAnim: Animator = ObjectAnimator.ofFloat(
                        circleView,
                        "translationX",
                        fromX,
                        toX
                    )
                    circleAnim.setStartDelay(animIndex.toLong() * 35L)
                    animIndex++
                    circleAnim.setDuration(350)
                    // Each playTogether call adds one more animator to the set. Only the start
                    // delays stagger them.
                    entranceAnimSet.playTogether(circleAnim)
                }
            } else {
                val fromX: Float = screenWidth
                val toX: Float = 0f
                val viewAnim: Animator = ObjectAnimator.ofFloat(
                    view,
                    "translationX",
                    fromX,
                    toX
                )
                viewAnim.setStartDelay(animIndex.toLong() * 35L)
                animIndex++
                viewAnim.setDuration(350)
                entranceAnimSet.playTogether(viewAnim)
            }
        }
        // The counter restarts so the phone views get their own stagger from 0. They slide left by
        // one screen width.
        animIndex = 0
        for (view in phoneViews) {
            val viewAnim: Animator = ObjectAnimator.ofFloat(
                view,
                "translationX",
                0f,
                0f - screenWidth
            )
            viewAnim.setStartDelay(animIndex.toLong() * 35L)
            animIndex++
            viewAnim.setDuration(350)
            toVerifyAnimator.playTogether(viewAnim)
        }
        // toVerifyAnimator pairs the phone views sliding out with the verification views sliding
        // in.
        toVerifyAnimator.playTogether(entranceAnimSet)
        toVerifyAnimator.addListener(HalfPanelEnterListener(this))
        toVerifyAnimator.setInterpolator(DecelerateInterpolator())

        // Exit runs in reverse layout order, with the last verification child leaving first, back
        // out to screenWidth.
        val exitAnimSet: AnimatorSet = AnimatorSet()
        exitAnimSet.setInterpolator(DecelerateInterpolator())
        exitAnimSet.addListener(HalfPanelExitListener(this))
        var exitIndex: Int = 0
        for (i in verificationViews.size - 1 downTo 0) {
            val view: View = verificationViews.get(i)
            if (view is VerificationCodeInputView) {
                for (circleView in view.getCirceViewList().reversed()) {
                    val circleAnim: Animator = ObjectAnimator.ofFloat(
                        circleView,
                        "translationX",
                        0f,
                        screenWidth
                    )
                    circleAnim.setStartDelay(exitIndex.toLong() * 35L)
                    exitIndex++
                    circleAnim.setDuration(350)
                    exitAnimSet.playTogether(circleAnim)
                }
            } else {
                val viewAnim: Animator = ObjectAnimator.ofFloat(
                    view,
                    "translationX",
                    0f,
                    screenWidth
                )
                viewAnim.setStartDelay(exitIndex.toLong() * 35L)
                exitIndex++
                viewAnim.setDuration(350)
                exitAnimSet.playTogether(viewAnim)
            }
        }
        // Phone views return from -screenWidth to 0, and the last child starts first. With three
        // children, child 2 starts at 0 ms, child 1 at 35 ms and child 0 at 70 ms.
        for (i in phoneViews.indices.reversed()) {
            val viewAnim: Animator = ObjectAnimator.ofFloat(
                phoneViews.get(i),
                "translationX",
                0f - screenWidth,
                0f
            )
            viewAnim.setStartDelay(((phoneViews.size - 1) - i).toLong() * 35L)
            viewAnim.setDuration(350)
            toPhoneAnimator.playTogether(viewAnim)
        }
        toPhoneAnimator.playTogether(exitAnimSet)
        toPhoneAnimator
            .addListener(HalfPanelCountdownCancelListener(this))
        toPhoneAnimator.setInterpolator(DecelerateInterpolator())
        // The checkbox listener is one shared instance, not one tied to this activity.
        binding.protocolCheckView.setOnCheckChangeListener(PhoneHalfPanelCheckListener.INSTANCE)
    }

    /**
     * Builds a new set on each call, because both onCreate and the delayed reveal in onResume
     * start it. Content rises from login_half_panel_height to 0, and each input child rises the
     * same distance.
     */
    fun createEntranceAnimator(): Animator {
        val animatorSet: AnimatorSet = AnimatorSet()
        animatorSet.setDuration(300)
        val animators: MutableList<Animator> = ArrayList<Animator>()
        val decorView: ViewGroup? = this.getWindow().getDecorView() as ViewGroup?
        val contentView: View? = decorView!!.getChildAt(0)
        animators.add(
            ObjectAnimator.ofFloat(
                contentView,
                "translationY",
                getResources().getDimension(R.dimen.login_half_panel_height), 0f
            ).also { contentAnimator ->
                contentAnimator.setInterpolator(AccelerateDecelerateInterpolator())
            } as Animator)
        val inputView: ViewGroup? = binding.phoneNumberInputContainer
        for (i in 0..<inputView!!.getChildCount()) {
            val child: View? = inputView.getChildAt(i)
            animators.add(
                ObjectAnimator.ofFloat(
                    child,
                    "translationY",
                    getResources().getDimension(R.dimen.login_half_panel_height), 0f
                ).also { childAnimator ->
                    childAnimator.setInterpolator(AccelerateDecelerateInterpolator())
                    // Each input child starts 40 ms after the one before it. The third child, for
                    // example, starts at 80 ms.
                    childAnimator.setStartDelay(i.toLong() * 40L)
                    childAnimator.setDuration(50)
                } as Animator)
        }
        animatorSet.playTogether(animators)
        animatorSet
            .addListener(object : AnimatorListenerAdapter() {
                // Focus and the keyboard arrive only after the panel has finished rising.
                override fun onAnimationEnd(animation: Animator) {
                    binding.phoneNumberView.requestFocus()
                    KeyboardUtils.showKeyboard(binding.phoneNumberView)
                }
            })
        return animatorSet
    }

    public override fun onBackPressed() {
        // On the verification panel, back plays toPhoneAnimator instead of closing the activity.
        if (verifyPanelShown) {
            animatePanelSwitch(false)
            return
        }
        super.onBackPressed()
    }

    protected override fun onResume() {
        super.onResume()
        // On any resume after the first, a logged-in user closes the panel with RESULT_OK.
        // super.finish skips the slide-down in the overridden finish and uses
        // overridePendingTransition instead.
        if (UserSession.isLoggedIn() && !ignoreNextResume) {
            KeyboardUtils.hideKeyboard(currentFocus)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            setResult(RESULT_OK)
            // Pending state is reset before the login state is cleared.
            LoginSessionManager.resetPendingState()
            LoginSessionManager.clearLoginState()
            super.finish()
            overridePendingTransition(R.anim.no_anim, R.anim.dialog_exit_bottom)
        }
        ignoreNextResume = false
        if (pendingReveal) {
            // The delay is 301 ms, one more than the 300 ms that this panel's slide animations
            // use.
            getWindow().getDecorView().postDelayed({ createEntranceAnimator().start() }, 301L)
            pendingReveal = false
        }
    }

    /**
     * This is the resend path. It validates the trimmed number the same way requestLoginCode does,
     * but it checks no protocol box and shows no loading. Success is handled by SendCodeCallback.
     */
    fun onSendCodeClick(view: View?) {
        // The "CN" check uses isValidCompactId and other regions use isValidFullId, the same
        // split as requestLoginCode, applied to the trimmed text.
        val phone: String = phoneNumberText.trim()
        if (AppConfig.getInstance().dmnMode != "CN") {
            if (!IdCardValidator.isValidFullId(phone)) {
                ViewUtils.showToast(getActivity(), R.string.account_input_mobile_phone)
                return
            }
        } else if (!IdCardValidator.isValidCompactId(phone)) {
            ViewUtils.showToast(getActivity(), R.string.account_input_mobile_phone)
            return
        }
        // phone is already trimmed, so this second trim leaves it unchanged.
        val trimmedPhone: String = phone.trim()
        val sendCodeCallback: RequestCallback2<Boolean> = PhoneNumberLoginHalfPanelActivity.SendCodeCallback(
            this,
            getActivity()
        )
        userModel.sendRegisterCode(trimmedPhone, "login", true, sendCodeCallback)
    }

    /**
     * Read fresh from the field on each access and left untrimmed. requestLoginCode uses it raw,
     * while the resend and submit paths trim it.
     */
    private val phoneNumberText: String
        get() {
            return binding.phoneNumberView.getText().toString()
        }

    fun onLoginClick(view: View?) {
        requestLoginCode()
    }

    fun handleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only action id 6 requests the code. Returning false lets the field's default action
        // handling go on.
        if (actionId == 6) {
            requestLoginCode()
        }
        return false
    }

    fun onWechatLoginClick(view: View?) {
        if (!(binding.protocolCheckView.isChecked())) {
            ViewUtils.showBottomToast(this, getString(R.string.account_check_protocol_warn))
        } else {
            // Registering is guarded because EventBus rejects a subscriber that is registered
            // twice. The WeChat result comes back through onEvent.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            WeChatShareHelper.getInstance(getActivity()).loginWeChat(0)
            AnalysisReporter.reportEntrance(57)
            KeyboardUtils.hideKeyboard(binding.phoneNumberView)
        }
    }

    fun onSubmitClick(view: View?) {
        submitVerifyCode()
    }

    // restarts the resend countdown with the seconds left for the current number
    internal fun startCountdown() {
        // Seconds become milliseconds, so 45 gives a 45_000 ms timer with one-second ticks. At
        // zero or below no timer starts and codeSend keeps its state.
        if (countdownSeconds > 0L) {
            ResendCountDownTimer(1000 * countdownSeconds, 1000L).also { countDownTimer = it }.start()
        }
    }

    /**
     * Works like finish, but it slides the given activity's content down alone and never calls
     * super.finish. onComplete is attached through AnimationEndCallbackListener to the content
     * animator.
     */
    internal fun slideOutThenRun(activity: PhoneNumberLoginHalfPanelActivity, onComplete: () -> Unit) {
        val finishAnimatorSet: AnimatorSet = AnimatorSet()
        finishAnimatorSet.setDuration(300)
        val animatorList: MutableList<Animator> = ArrayList<Animator>()
        finishAnimatorSet.setInterpolator(AccelerateDecelerateInterpolator())
        val decorViewGroup: ViewGroup? = activity.getWindow().getDecorView() as ViewGroup?
        val contentView: View? = decorViewGroup!!.getChildAt(0)
        animatorList.add(
            ObjectAnimator.ofFloat(
                contentView,
                "translationY",
                0f,
                contentView!!.getHeight().toFloat()
            ).also { contentAnimator ->
                contentAnimator.addListener(
                    AnimationEndCallbackListener(onComplete)
                )
            } as Animator)
        finishAnimatorSet.playTogether(animatorList)
        finishAnimatorSet.start()
    }

    /**
     * Both timers are cancelled and the EventBus subscription dropped. If a GenLoginAuthActivity
     * or ShanYanOneKeyActivity is still tracked, the method returns before clearing the login
     * state and leaves that state in place.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        defaultTimer.cancel()
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
        for (activity: Activity? in ActivityTracker.activityStack) {
            if (activity is GenLoginAuthActivity || activity is ShanYanOneKeyActivity) {
                return
            }
        }
        LoginSessionManager.clearLoginState()
    }

    /**
     * Ends the activity at once, skipping the slide-down in the overridden finish.
     */
    internal fun finishPanel() {
        super.finish()
    }

    internal fun isCalledByJS(): Boolean = calledByJs

    // a page opened over the slid-out panel: onResume plays the entrance again
    internal fun setRulesPageOpened(opened: Boolean) {
        pendingReveal = opened
    }

    internal fun getRegisterFrom(): Analysis.Register? = fromRegister

    /**
     * The submit button starts its progress before the empty check. On error the button resets and
     * the code is cleared for another try. On success the LoginData goes to the button's ok
     * callback as a HalfPanelLoginSuccessAction.
     */
    internal fun submitVerifyCode() {
        val code: String = binding.verifyCode.getCode()
        binding.submitVerifyCode.start()
        if (TextUtils.isEmpty(code as CharSequence?)) {
            ViewUtils.showToast(getActivity(), R.string.account_verifying_code_cannot_be_empty)
            return
        }
        val phone: String = phoneNumberText.trim()
        userModel.loginBySms(phone, code, object : RequestCallback2<LoginData>(getActivity()) {
            override fun onError(requestId: String?, error: RequestError?) {
                binding.submitVerifyCode.reset()
                AnalysisReporter.reportLoginThirdParty(false, null, true)
                binding.verifyCode.clearCode()
            }

            override fun onSuccess(requestId: String?, hasMore: Boolean, data: LoginData?) {
                val loginData: LoginData = data as LoginData
                binding.submitVerifyCode
                    .setOkCallback(HalfPanelLoginSuccessAction(loginData, this@PhoneNumberLoginHalfPanelActivity))
            }
        })
    }

    /**
     * verifyPanelShown is set as soon as the animation starts, not when it ends. A back press
     * during the animation is routed by the new state. The verification panel always shows the
     * back arrow.
     */
    internal fun animatePanelSwitch(toVerification: Boolean) {
        val animator: Animator? = if (toVerification) toVerifyAnimator else toPhoneAnimator
        animator!!.start()
        verifyPanelShown = toVerification
        binding.topView.findViewById<ImageView>(R.id.top_back).setImageResource(
            if ((!(toVerification) && firstPage)) R.drawable.ic_close else R.drawable.ic_back_arrow_bold
        )
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(message: EventMessage) {
        val msgType: Int = message.getType()
        // Only type 5 with error code 0 carries the WeChat token. An empty token is reported and
        // goes no further.
        if (msgType == 5 && message.getErrorCode() == 0) {
            val token: String? = message.getToken()
            AnalysisReporter.reportTaiLogin(true, true)
            if (!TextUtils.isEmpty(token as CharSequence?)) {
                // The token is exchanged with the "weixin" provider, and calledByJs is passed
                // along.
                userModel.loginForOauth(token!!, "weixin", calledByJs, object : RequestCallback2<OAuth>(getActivity()) {
                    override fun onError(requestId: String?, error: RequestError?) {
                        AnalysisReporter.reportThirdPartyLogin(false, null, true)
                    }

                    override fun onSuccess(requestId: String?, hasMore: Boolean, data: OAuth?) {
                        val auth: OAuth = data as OAuth
                        val host: PhoneNumberLoginHalfPanelActivity = this@PhoneNumberLoginHalfPanelActivity
                        // A logged-in user gets RESULT_OK with "login" set to true. An existing
                        // user is also sent to the preference tag page. Otherwise the panel slides
                        // out and then runs OpenBindPhoneAction. resetPendingState runs in both
                        // branches.
                        if (UserSession.isLoggedIn()) {
                            ViewUtils.showToast(host.getActivity(), R.string.account_login_success)
                            val intent: Intent = Intent()
                            intent.putExtra("login", true)
                            host.setResult(RESULT_OK, intent)
                            if (auth.existingUser) {
                                ActivityUtils.startUserPreferenceTagActivity(
                                    host.getActivity(),
                                    UserPreferenceTagActivity.EntryType.OLD_USER_LOGIN,
                                    false
                                )
                            }
                            AnalysisReporter.reportThirdPartyLogin(true, true, true)
                            LoginSessionManager.clearLoginState()
                            host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                            host.finish()
                        } else {
                            host.slideOutThenRun(host, OpenBindPhoneAction(host, auth))
                        }
                        LoginSessionManager.resetPendingState()
                    }
                })
            }
        } else if (msgType == 38 && message.getErrorCode() == 0) {
            AnalysisReporter.reportThirdPartyLogin(false, null, true)
        }
    }

    /**
     * Caps typed input at 10 characters. ElevenDigitLengthFilter caps it at 11. These caps match
     * the exact lengths the text watcher requires.
     */
    class TenDigitLengthFilter : InputFilter.LengthFilter(10)

    class ElevenDigitLengthFilter : InputFilter.LengthFilter(11)

    /**
     * On resend success it stores an expiry 60 seconds past server time, keyed by the field's
     * current text, and starts the fixed 60-second defaultTimer. countDownTimer is left untouched.
     */
    private class SendCodeCallback(
        private val activity: PhoneNumberLoginHalfPanelActivity,
        hostActivity: Activity?
    ) :
        RequestCallback2<Boolean>(hostActivity) {
        override fun onSuccess(requestId: String?, hasMore: Boolean, data: Boolean?) {
            activity.codeExpireTimes.put(
                activity.phoneNumberText,
                ((AppConfig.getServerElapsedSeconds() + 60))
            )
            activity.defaultTimer.start()
        }
    }

    /**
     * When the animation it listens to ends, it opens password login with PHONE_HALF_PANEL as the
     * start mode, this panel's requestCode and calledByJs, and the number currently typed.
     */
    class PasswordLoginRedirectListener(private val activity: PhoneNumberLoginHalfPanelActivity) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            PasswordLoginLauncher.launch(
                activity.getActivity(),
                Analysis.Register.ofSource(57),
                activity.requestCode,
                LoginSource.PHONE_HALF_PANEL,
                activity.calledByJs,
                activity.binding.phoneNumberView?.getText()?.toString()
            )
        }
    }
}
