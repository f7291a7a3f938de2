/*
 * Provides a full-width input dialog anchored to the bottom that opens with the keyboard shown and
 * hands the trimmed text to a SendListener. Text reaches onSendClick either from the confirm
 * button or from onEditorAction, while MaxLengthWatcher shares the binding and maxLength to cut
 * typing beyond the limit. Every dismiss hides the keyboard, then closes, then notifies the
 * listener.
 */
package com.zalmetra.mobileshop.biz.community.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.zalmetra.mobileshop.databinding.DialogCommentInputViewBinding
import app.util3.ViewUtils

class InputTextMsgDialog(internal val mContext: Context, style: Int) : AppCompatDialog(mContext, style) {
    interface SendListener {
        fun onSend(text: String)

        fun dismiss()
    }

    internal lateinit var binding: DialogCommentInputViewBinding
    /**
     * This limit is shared with MaxLengthWatcher and both send paths, and each of them shows a
     * toast with this number when the text is too long.
     */
    internal var maxLength = 300
    private var inputMethodManager: InputMethodManager? = null
    private var listener: SendListener? = null

    fun setListener(listener: SendListener?) {
        this.listener = listener
    }

    fun getListener(): SendListener? = listener

    init {
        binding = DialogCommentInputViewBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        binding.tvConfirm.setOnClickListener { view -> onSendClick(this, view) }

        binding.etInputMessage.addTextChangedListener(MaxLengthWatcher(this))

        binding.etInputMessage.setOnEditorActionListener { textView, actionId, keyEvent ->
            onEditorAction(this, textView, actionId, keyEvent)
        }

        window?.setGravity(Gravity.BOTTOM)
        // The attributes are changed in place and assigned back, so the window applies the full
        // width and the wrap-content height.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = this
        }
        setCancelable(true)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * The keyboard is hidden using the field's token before the window goes away. listener.dismiss
     * runs last, so it fires after cancels and after sends alike.
     */
    override fun dismiss() {
        inputMethodManager?.hideSoftInputFromWindow(
            binding.etInputMessage.windowToken, 0
        )
        super.dismiss()
        listener?.dismiss()
    }

    fun setHint(hint: String?) {
        binding.etInputMessage.hint = hint
    }

    companion object {
        @JvmStatic
        fun onSendClick(dialog: InputTextMsgDialog, view: View) {
            // The text is trimmed, so surrounding spaces count neither toward maxLength nor as
            // content. For example, with maxLength 300, 301 non-space characters stop here with a
            // toast.
            val message = dialog.binding.etInputMessage.text.toString().trim()
            if (message.length > dialog.maxLength) {
                ViewUtils.showCenterToast(dialog.mContext, "${dialog.maxLength}")
                return
            }
            if (!TextUtils.isEmpty(message)) {
                // The listener gets the text before the field is cleared and the dialog dismissed,
                // so its dismiss callback always follows onSend.
                dialog.listener?.onSend(message)
                dialog.inputMethodManager?.showSoftInput(dialog.binding.etInputMessage, 2)
                dialog.inputMethodManager?.hideSoftInputFromWindow(
                    dialog.binding.etInputMessage.windowToken, 0
                )
                dialog.binding.etInputMessage.setText("")
                dialog.dismiss()
            } else {
                ViewUtils.showCenterToast(dialog.mContext, "")
            }
            dialog.binding.etInputMessage.setText(null as String?)
        }

        // 4: IME_ACTION_SEND, 6: IME_ACTION_DONE, 66: enter key code
        @JvmStatic
        fun onEditorAction(dialog: InputTextMsgDialog, textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
            // The send action goes straight to onSendClick, while done and 66 first check the
            // untrimmed length and emptiness. Any other action returns false, which leaves it to
            // the default handling.
            return if (actionId != 4) {
                if (actionId != 6 && actionId != 66) {
                    false
                } else if (dialog.binding.etInputMessage.text.length > dialog.maxLength) {
                    ViewUtils.showCenterToast(dialog.mContext, "${dialog.maxLength}")
                    true
                } else {
                    val text = dialog.binding.etInputMessage.text
                    if (text.isNotEmpty()) {
                        onSendClick(dialog, textView)
                    } else {
                        ViewUtils.showCenterToast(dialog.mContext, "")
                    }
                    true
                }
            } else {
                onSendClick(dialog, textView)
                true
            }
        }
    }

}
