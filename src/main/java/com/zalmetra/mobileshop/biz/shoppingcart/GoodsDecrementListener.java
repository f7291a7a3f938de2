/*
 * Subtracts one from the quantity field per click, and the holder argument is unused.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.view.View;
import android.widget.EditText;

import text.StringUtils;

class GoodsDecrementListener implements View.OnClickListener {
    final EditText editText;

    GoodsDecrementListener(CartAdapter.GoodsViewHolder holder, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        int curr = 0;
        // Empty text counts as 0, giving "-1", and this listener sets no floor.
        if (!StringUtils.isEmpty(editText.getText().toString())) {
            curr = Integer.valueOf(editText.getText().toString());
        }
        editText.setText(String.valueOf(curr - 1));
    }
}
