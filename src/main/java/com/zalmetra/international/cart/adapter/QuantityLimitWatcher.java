/*
 * Watches the quantity edit field and keeps the typed count inside the goods' limits. A value in
 * the allowed range is left as is. A value below 1 is reset to 1, and one at or above a maximum is
 * replaced by that maximum, with a bottom toast that names it. The maximum is orderBuyLimit when
 * set, otherwise buyLimit (toast only), otherwise the app-wide orderSingleGoodsMax.
 */
package com.zalmetra.international.cart.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;

import app.config.AppConfig;
import app.util3.ViewUtils;
import text.StringUtils;

class QuantityLimitWatcher implements TextWatcher {
    final EditText editText;
    final CartGoods goods;
    final DmnCartAdapter.GoodsViewHolder holder;

    QuantityLimitWatcher(DmnCartAdapter.GoodsViewHolder holder, EditText editText, CartGoods goods) {
        this.holder = holder;
        this.editText = editText;
        this.goods = goods;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every change, including the re-entry caused by the setText calls below, so the
        // cursor always ends up after the last digit.
        this.editText.setSelection(this.editText.getText().length());
        // An empty field is allowed while editing and is not corrected.
        if (StringUtils.isEmpty(editable.toString())) {
            return;
        }
        int currInt = Integer.valueOf(editable.toString()).intValue();
        // values already inside the allowed range are left untouched
        if (this.goods.minSellCount > 0 && currInt >= this.goods.minSellCount && currInt <= this.goods.orderBuyLimit) {
            return;
        }
        // With orderBuyLimit 0 the app-wide orderSingleGoodsMax becomes the ceiling instead.
        if (this.goods.minSellCount > 0 && currInt >= this.goods.minSellCount && this.goods.orderBuyLimit == 0 && currInt <= AppConfig.getInstance().orderSingleGoodsMax) {
            return;
        }
        // With minSellCount 0 the floor is 1.
        if (this.goods.minSellCount == 0 && currInt >= 1 && currInt <= this.goods.orderBuyLimit) {
            return;
        }
        if (this.goods.orderBuyLimit == 0 && this.goods.minSellCount == 0 && currInt >= 1 && currInt <= AppConfig.getInstance().orderSingleGoodsMax) {
            return;
        }
        int maxLimit;
        // E.g. the minus button taking 1 down to 0 makes the field 1 again.
        if (this.goods.minSellCount <= 0 && currInt < 1) {
            this.editText.setText("1");
        } else if (this.goods.orderBuyLimit > 0 && currInt >= this.goods.orderBuyLimit) {
            maxLimit = this.goods.orderBuyLimit;
            this.editText.setText(String.valueOf(maxLimit));
            ViewUtils.showBottomToast(this.holder.getAdapter().context, this.holder.getAdapter().context.getString(R.string.cart_single_buy_limit_warn, new Object[]{Integer.valueOf(maxLimit)}));
        } else {
            // buyLimit counts only when orderBuyLimit is unset, and it only shows the toast; the
            // typed value stays in the field.
            if (this.goods.orderBuyLimit <= 0 && this.goods.buyLimit > 0 && currInt >= this.goods.buyLimit) {
                maxLimit = this.goods.buyLimit;
                ViewUtils.showBottomToast(this.holder.getAdapter().context, this.holder.getAdapter().context.getString(R.string.cart_single_buy_limit_warn, new Object[]{Integer.valueOf(maxLimit)}));
                return;
            }
            // orderSingleGoodsMax is used only when both orderBuyLimit and buyLimit are 0.
            if (this.goods.orderBuyLimit == 0 && this.goods.buyLimit == 0 && currInt >= AppConfig.getInstance().orderSingleGoodsMax) {
                maxLimit = AppConfig.getInstance().orderSingleGoodsMax;
                this.editText.setText(String.valueOf(maxLimit));
                ViewUtils.showBottomToast(this.holder.getAdapter().context, this.holder.getAdapter().context.getString(R.string.cart_single_buy_limit_warn, new Object[]{Integer.valueOf(maxLimit)}));
            }
        }
    }
}
