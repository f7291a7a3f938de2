/*
 * Closes the quantity dialog without applying the typed value, hiding the soft keyboard first, and
 * the holder argument is not kept.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.util3.KeyboardUtils;

class DaigouDismissListener implements View.OnClickListener {
    final EditText editText;
    final Dialog dialog;

    DaigouDismissListener(CartAdapter.GoodsDaigouViewHolder holder, EditText editText, Dialog dialog) {
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(editText);
        // Nothing in the field is parsed or sent to the cart.
        dialog.dismiss();
    }
}
