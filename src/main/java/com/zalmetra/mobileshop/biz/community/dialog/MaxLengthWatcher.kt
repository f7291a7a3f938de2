/*
 * Keeps the input dialog's text within maxLength by cutting any longer text after each edit.
 */
package com.zalmetra.mobileshop.biz.community.dialog

import android.text.Editable
import android.text.TextWatcher
import app.util3.ViewUtils

internal class MaxLengthWatcher constructor(
        private val dialog: InputTextMsgDialog,
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        // For example, pasting 310 characters with maxLength 300 puts the first 300 back. That
        // re-enters this watcher but passes the check, and the cursor moves to the end.
        if (s.length > dialog.maxLength) {
            dialog.binding.etInputMessage.setText(s.toString()
                    .substring(0, dialog.maxLength))
            dialog.binding.etInputMessage.setSelection(dialog.maxLength)
            ViewUtils.showCenterToast(dialog.mContext, "${dialog.maxLength}")
        }
    }

}
