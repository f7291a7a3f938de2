/*
 * Cancel button handler for an input dialog that hides the soft keyboard from the edit field, then
 * dismisses the dialog without reading the typed value.
 */
package com.zalmetra.international.cart.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.util3.KeyboardUtils;

class InputDialogCancelListener implements View.OnClickListener {
    final EditText editText;
    final Dialog dialog;

    InputDialogCancelListener(DmnCartAdapter.GoodsViewHolder holder, EditText editText, Dialog dialog) {
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before dismissal, so it does not stay on screen once the dialog
        // is gone.
        KeyboardUtils.hideKeyboard(this.editText);
        this.dialog.dismiss();
    }
}
