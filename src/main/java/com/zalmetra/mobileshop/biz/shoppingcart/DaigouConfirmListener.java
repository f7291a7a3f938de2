/*
 * Confirms the quantity typed into the dialog's field and asks the cart's action listener to
 * change the goods count when it differs from the current one.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.util3.KeyboardUtils;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;
import text.StringUtils;

class DaigouConfirmListener implements View.OnClickListener {
    final CartAdapter.GoodsDaigouViewHolder holder;
    final EditText editText;
    final Dialog dialog;
    final CartGoods goods;

    DaigouConfirmListener(CartAdapter.GoodsDaigouViewHolder holder, EditText editText, Dialog dialog, CartGoods goods) {
        this.holder = holder;
        this.editText = editText;
        this.dialog = dialog;
        this.goods = goods;
    }

    @Override
    public void onClick(View view) {
        // An empty field leaves the dialog open and the keyboard shown.
        if (StringUtils.isTextEmpty(editText.getText())) {
            return;
        }
        KeyboardUtils.hideKeyboard(editText);
        dialog.dismiss();
        int v = Integer.valueOf(editText.getText().toString());
        // Entering the same count, e.g. buyCount 3 and input 3, closes the dialog without a change
        // request.
        if (v != goods.buyCount) {
            holder.cartAdapter.actionListener.changeGoodsCount(goods, v);
        }
    }
}
