/*
 * Shows a frameless, bottom-styled result dialog that picks a success or an error layout from the
 * boolean "is_verify_success" argument. Each close icon, the action button of the visible layout
 * and the change-buyer text get an AdultGrantResultClickListener, each with its own int code.
 * dismissWithResult posts the outcome to the parent fragment manager under "adult_result" before
 * dismissing, and the back key goes through it. Showing the dialog through show(manager, tag) also
 * makes an Analysis.trackAct call.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.DiaFragAdultGrantResultBinding
import app.checkout.click.AdultGrantResultClickListener

class AdultGrantResultDialogFragment : DialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0

    }

    private lateinit var binding: DiaFragAdultGrantResultBinding

    /**
     * The result is set on the parent fragment manager before dismissing, so a listener registered
     * for "adult_result" gets the bundle with key "is_verify_success".
     */
    fun dismissWithResult(data: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("is_verify_success", data)
        parentFragmentManager.setFragmentResult("adult_result", bundle)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Bottom)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaFragAdultGrantResultBinding.inflate(inflater, container, false)

        binding.closeSuccessIcon.setOnClickListener(
            AdultGrantResultClickListener(this, DEFAULT_VALUE)
        )
        binding.closeErrorIcon.setOnClickListener(
            AdultGrantResultClickListener(this, 1)
        )
        // The listener returns true for every key, so all key events are consumed. Only back
        // dismisses, passing the argument's flag: an argument of true gives true, and missing
        // arguments give false.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissWithResult(arguments?.get("is_verify_success") == true)
                }
                return true
            }
        })
        // Any value other than true shows the error layout, including missing arguments or a
        // missing key.
        if (arguments?.get("is_verify_success") == true) {
            binding.successLayout.visibility = View.VISIBLE
            binding.errorLayout.visibility = View.GONE
            binding.dialogOkButton.setOnClickListener(
                AdultGrantResultClickListener(this, 2)
            )
        } else {
            binding.successLayout.visibility = View.GONE
            binding.errorLayout.visibility = View.VISIBLE
            binding.dialogAgainVerifyButton.setOnClickListener(
                AdultGrantResultClickListener(this, 3)
            )
        }
        binding.changeBuyerText.setOnClickListener(
            AdultGrantResultClickListener(
                this,
                4
            )
        )
        return binding.root
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The event is sent after super.show, so it fires only when the dialog is shown through
        // this overload.
        Analysis.trackAct("need_guardian_info_popup", EnumValueUtils.userAgreementChoiceValue(1))
    }

}
