/*
 * Minus button handler that lowers the number in the edit field by one, treating an empty field as
 * 0.
 */
package com.zalmetra.international.cart.adapter;

import android.view.View;
import android.widget.EditText;

import text.StringUtils;

class QuantityMinusListener implements View.OnClickListener {
    final EditText editText;

    QuantityMinusListener(DmnCartAdapter.GoodsViewHolder holder, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        int amount;
        String currInput = this.editText.getText().toString();
        if (StringUtils.isEmpty(currInput)) {
            amount = 0;
        } else {
            amount = Integer.valueOf(currInput).intValue();
        }
        // No lower bound is applied here: 1 becomes 0 and an empty field becomes -1.
        this.editText.setText(String.valueOf(amount - 1));
    }
}
