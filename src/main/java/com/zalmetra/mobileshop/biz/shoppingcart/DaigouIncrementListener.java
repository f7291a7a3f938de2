/*
 * Raises the number in the quantity field by one per click, and the holder argument is not kept.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.view.View;
import android.widget.EditText;

import text.StringUtils;

class DaigouIncrementListener implements View.OnClickListener {
    final EditText editText;

    DaigouIncrementListener(CartAdapter.GoodsDaigouViewHolder holder, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        int curr = 0;
        // An empty field counts as 0, so a click writes "1", and no upper bound is applied here.
        if (!StringUtils.isEmpty(editText.getText().toString())) {
            curr = Integer.valueOf(editText.getText().toString());
        }
        editText.setText(String.valueOf(curr + 1));
    }
}
