/*
 * Confirm button handler for the quantity dialog that reads the typed number and asks the
 * adapter's listener to change the goods' count when it differs from the current buy count.
 */
package com.zalmetra.international.cart.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;

import app.util3.KeyboardUtils;
import text.StringUtils;

class QuantityConfirmListener implements View.OnClickListener {
    final EditText editText;
    final Dialog dialog;
    final CartGoods goods;
    final DmnCartAdapter.GoodsViewHolder holder;

    QuantityConfirmListener(DmnCartAdapter.GoodsViewHolder holder, EditText editText, Dialog dialog, CartGoods goods) {
        this.holder = holder;
        this.editText = editText;
        this.dialog = dialog;
        this.goods = goods;
    }

    @Override
    public void onClick(View view) {
        // An empty field does nothing and leaves the dialog open, so the user must type a value or
        // cancel.
        if (!StringUtils.isEmptyText(this.editText.getText())) {
            KeyboardUtils.hideKeyboard(this.editText);
            this.dialog.dismiss();
            int input = Integer.valueOf(this.editText.getText().toString()).intValue();
            // Confirming the unchanged count, e.g. 3 when buyCount is 3, only closes the dialog
            // and sends no change request.
            if (input != this.goods.buyCount) {
                this.holder.getAdapter().listener.changeGoodsCount(this.goods, input);
            }
        }
    }
}
