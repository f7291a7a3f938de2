/*
 * Checks the goods quantity field after every edit against minSellCount, orderBuyLimit and the
 * app-wide orderSingleGoodsMax. A count inside an accepted range is left alone. Otherwise the
 * field is reset to 1 or to the applicable cap, or a limit toast is shown.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.config.AppConfig;
import app.util3.ViewUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;
import text.StringUtils;

class GoodsQuantityWatcher implements TextWatcher {
    final CartAdapter.GoodsViewHolder holder;
    final EditText editText;
    final CartGoods goods;

    GoodsQuantityWatcher(CartAdapter.GoodsViewHolder holder, EditText editText, CartGoods goods) {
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
        // The cursor is pushed to the end first, even when the text is empty.
        editText.setSelection(editText.getText().length());
        if (StringUtils.isEmpty(editable.toString())) {
            return;
        }
        int count = Integer.valueOf(editable.toString());

        // Each early return covers one combination of set or unset (zero) bounds; e.g.
        // minSellCount 0, orderBuyLimit 0 and count 3 within orderSingleGoodsMax returns at the
        // fourth check.
        if (goods.minSellCount > 0 && count >= goods.minSellCount && count <= goods.orderBuyLimit) {
            return;
        }

        if (goods.minSellCount > 0 && count >= goods.minSellCount && goods.orderBuyLimit == 0 && count <= AppConfig.getInstance().orderSingleGoodsMax) {
            return;
        }

        if (goods.minSellCount == 0 && count >= 1 && count <= goods.orderBuyLimit) {
            return;
        }

        if (goods.orderBuyLimit == 0 && goods.minSellCount == 0 && (count >= 1 & count <= AppConfig.getInstance().orderSingleGoodsMax)) {
            return;
        }

        // With orderBuyLimit 0, minSellCount 0 and buyLimit 8, a count above orderSingleGoodsMax
        // reaches the third branch and only toasts 8. With all three zero, the fourth branch
        // writes orderSingleGoodsMax back. A count below a positive minSellCount hits no branch.
        if (goods.minSellCount <= 0 && count < 1) {
            editText.setText("1");
        } else if (goods.orderBuyLimit > 0 && count >= goods.orderBuyLimit) {
            editText.setText(String.valueOf(goods.orderBuyLimit));
            ViewUtils.showBottomToast(holder.cartAdapter.context, holder.cartAdapter.context.getString(R.string.cart_single_buy_limit_warn, goods.orderBuyLimit));
        } else if (goods.orderBuyLimit <= 0 && goods.buyLimit > 0 && count >= goods.buyLimit) {
            ViewUtils.showBottomToast(holder.cartAdapter.context, holder.cartAdapter.context.getString(R.string.cart_single_buy_limit_warn, goods.buyLimit));
        } else if (goods.orderBuyLimit == 0 && goods.buyLimit == 0 && count >= AppConfig.getInstance().orderSingleGoodsMax) {
            editText.setText(String.valueOf(AppConfig.getInstance().orderSingleGoodsMax));
            ViewUtils.showBottomToast(holder.cartAdapter.context, holder.cartAdapter.context.getString(R.string.cart_single_buy_limit_warn, AppConfig.getInstance().orderSingleGoodsMax));
        }
    }
}
