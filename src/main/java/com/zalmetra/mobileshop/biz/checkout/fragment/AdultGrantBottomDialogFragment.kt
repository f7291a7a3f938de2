/*
 * Collects a guardian's name, ID card number, phone and verification code in a bottom dialog at
 * checkout. onSendCodeClick checks the first three fields and asks UserApi for a code. A
 * successful send starts a 60-second resend countdown on sendCodeText. onSubmitClick checks all
 * four fields and passes them to OrderApi.verifyOrderGuardian. The submit callbacks, like the back
 * key, close the dialog through dismissWithResult, which posts a bundle under "adult_info" to the
 * parent fragment manager; keyboard height changes animate the window's bottom padding meanwhile.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ui.animation.AnimatorUpdateHandler
import app.net.callback.TaskCallback
import app.checkout.click.AdultGrantBottomClickListener
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.DiaFragCheckOrderAdultGrantBinding
import notice.RequestError
import order.network.OrderApi
import app.userapi.UserApi
import app.util3.KeyboardUtils
import app.util3.ViewUtils

class AdultGrantBottomDialogFragment : DialogFragment() {
    /**
     * NONE is sent when the back key closes the dialog; SUCCESS and FAIL come only from the submit
     * callbacks.
     */
    enum class AdultGrantChoice {
        SUCCESS, FAIL, NONE
    }

    private var presenter: OrderApi? = null
    private var codeSender: UserApi? = null

    /**
     * Kept so onDestroy can remove it from the activity content view's tree observer; if left
     * there it would outlive the dialog.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private lateinit var binding: DiaFragCheckOrderAdultGrantBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_Bottom);
        presenter = OrderApi(context)
        // The !! throws if no context is attached, but onCreate runs after attach, so context is
        // set here.
        codeSender = UserApi(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaFragCheckOrderAdultGrantBinding.inflate(inflater, container, false)
        // ADJUST_NOTHING stops the window resizing for the keyboard; the padding animation below
        // lifts the content instead.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // 软键盘弹起或收起时调整底部内边距
        layoutListener = KeyboardUtils.addKeyboardListener(
            activity as Activity,
            object : KeyboardUtils.KeyboardHeightListener {
                override fun onHeightChanged(keyboardHeight: Int) {
                    // Example: a keyboard height of 800 animates the padding to 800, and a height
                    // of 0 animates it back to DEFAULT_FLAG, which is 0.
                    val isShow = keyboardHeight > 0
                    val bottomHeight = if (isShow) {
                        keyboardHeight
                    } else {
                        DEFAULT_FLAG
                    }
                    //padding动画渐变
                    animateBottomPadding(bottomHeight)
                }
            })
        binding.closeIcon.setOnClickListener(AdultGrantBottomClickListener(this, 0))
        binding.codeEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only the background changes; the button stays clickable, and validateInput still
                // rejects an empty code on submit.
                if (s.isEmpty()) {
                    binding.submitButton.setBackgroundResource(R.drawable.bg_gradient_cccccc_round20)
                } else {
                    binding.submitButton.setBackgroundResource(R.drawable.bg_red_round20dp)
                }
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
        binding.sendCodeText.setOnClickListener(AdultGrantBottomClickListener(this, 1))
        binding.submitButton.setOnClickListener(AdultGrantBottomClickListener(this, 2))
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key so the default cancel does not run, and the
                // parent still gets a NONE result.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissWithResult(AdultGrantChoice.NONE, Bundle())
                    return true
                }
                return false
            }
        })
        binding.changeBuyerText.setOnClickListener(AdultGrantBottomClickListener(this, 3))
        return binding.root
    }

    //页面滑动动画效果
    private fun animateBottomPadding(bottomHeight: Int) {
        // The animation starts from the current padding, so a new keyboard change continues from
        // wherever the last animation left it.
        val animator = ValueAnimator.ofInt(dialog!!.window!!.decorView.paddingBottom, bottomHeight)
        animator.addUpdateListener(AnimatorUpdateHandler(this))
        animator.setDuration(200)
        animator.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks once the fragment is destroyed.
        resendTimer.cancel()
        layoutListener?.also {
            val container = (activity as Activity).findViewById<View>(android.R.id.content)
            container.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        Analysis.trackAct("presel_handsel_guardian_pop", EnumValueUtils.userAgreementChoiceValue(1))
    }

    /**
     * Counts down 60000 ms in 1000 ms steps, about sixty ticks.
     */
    private val resendTimer = ResendTimer(60000L, 1000L)

    //发送验证码定时器
    private inner class ResendTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            binding.sendCodeText.setText(R.string.account_register_do_resend)
            binding.sendCodeText.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!isAdded){
                return
            }
            binding.sendCodeText.isEnabled = false
            // Integer division floors the seconds: 59400 ms left shows as 59.
            val time = (millisUntilFinished / 1000).toInt()
            binding.sendCodeText.text = resources.getString(R.string.account_register_resend, time)
        }
    }

    //发送验证码
    fun onSendCodeClick(view: View) {
        // Passing false skips the code check, so a code can be requested before one is typed.
        if (validateInput(false)) {
            // trim with it <= ' ' strips spaces and control characters at both ends, as for every
            // field here.
            val phone = binding.phoneEdit.text.toString().trim { it <= ' ' }
            codeSender!!.sendRegisterCode(phone, "order_guardian", false, SendCodeCallback(this))
        }
    }

    //提交监护人信息
    fun onSubmitClick(view: View) {
        if (validateInput(true)) {
            val name = binding.nameEdit.text.toString().trim { it <= ' ' }
            val cardNumber = binding.cardNumberEdit.text.toString().trim { it <= ' ' }
            val phone = binding.phoneEdit.text.toString().trim { it <= ' ' }
            val code = binding.codeEdit.text.toString().trim { it <= ' ' }
            // The safe call skips the request if presenter is null; onCreate sets it.
            presenter?.verifyOrderGuardian(name, phone, cardNumber, code, SubmitCallback(this, name, cardNumber, phone))
        }
    }

    /**
     * Checks name, card number and phone in that order, then the code only when isSubmit is true.
     * It stops at the first empty field, shows a toast naming that field and returns false.
     */
    private fun validateInput(isSubmit: Boolean): Boolean {
        val name = binding.nameEdit.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(name)) {
            ViewUtils.showBottomToastRes(context!!, R.string.check_order_adult_grant_tips_name)
            return false
        }
        val idCardNumber = binding.cardNumberEdit.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(idCardNumber)) {
            ViewUtils.showBottomToastRes(context!!, R.string.check_order_adult_grant_tips_card)
            return false
        }
        val phone = binding.phoneEdit.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(phone)) {
            ViewUtils.showBottomToastRes(context!!, R.string.check_order_adult_grant_tips_phone)
            return false
        }
        if (isSubmit) {
            val code = binding.codeEdit.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(code)) {
                ViewUtils.showBottomToastRes(context!!, R.string.check_order_adult_grant_tips_code)
                return false
            }
        }
        return true
    }

    private class SendCodeCallback (private val fragment: AdultGrantBottomDialogFragment): TaskCallback<Boolean> {

        override fun onResult(method: String, ret: Boolean, data: Boolean) {
            // Starts the countdown whatever ret and data hold. onMessage does nothing, so after a
            // failed send the text stays enabled for another try.
            fragment.resendTimer.start()
        }

        override fun onMessage(method: String, error: RequestError) {
            //不用提示消息
        }

    }

    private class SubmitCallback (private val fragment: AdultGrantBottomDialogFragment,
                                      private val name: String,
                                      private val cardNumber: String,
                                      private val phone: String
    ): TaskCallback<Boolean> {
        override fun onResult(method: String, ret: Boolean, data: Boolean) {
            // A reply that arrives after the dialog is gone changes nothing.
            if (fragment.isAdded) {
                //关闭dialog
                val bundle = Bundle()
                // dismissWithResult later writes the AdultGrantChoice under the same "result" key,
                // so the receiver reads the enum there, not this string.
                bundle.putString("result", "success")
                bundle.putString("name", name)
                bundle.putString("id", cardNumber)
                bundle.putString("phone", phone)
                fragment.dismissWithResult(AdultGrantChoice.SUCCESS, bundle)
            }
        }

        override fun onMessage(method: String, error: RequestError) {
            if (fragment.isAdded){
                //不用提示消息
                //error fail
                fragment.dismissWithResult(AdultGrantChoice.FAIL, Bundle())
            }
        }
    }

    fun dismissWithResult(result: AdultGrantChoice, bundle: Bundle) {
        bundle.putSerializable("result", result)
        // 先set然后再回调
        parentFragmentManager.setFragmentResult("adult_info", bundle)
        super.dismiss()
    }

    companion object {

        /**
         * Bottom padding used when the keyboard is hidden.
         */
        const val DEFAULT_FLAG = 0

        /** The keyboard's height in the form AdultGrantProgressListener calls. */
        @JvmStatic
        fun updateKeyboardHeight(fragment: AdultGrantBottomDialogFragment, height: Int) = fragment.animateBottomPadding(height)
    }
}
