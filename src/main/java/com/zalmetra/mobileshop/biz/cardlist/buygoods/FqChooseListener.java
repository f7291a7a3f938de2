/*
 * Stores the installment option the user taps in the installment chooser into the SKU activity's
 * selectedFq field, replacing any earlier choice.
 */
package com.zalmetra.mobileshop.biz.cardlist.buygoods;

import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsFqChooseView;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;

import org.jetbrains.annotations.NotNull;

class FqChooseListener implements GoodsFqChooseView.OnItemClickListener {
    final CardListSKUActivity activity;

    FqChooseListener(CardListSKUActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onItemClick(@NotNull HbFqCell cell) {
        activity.selectedFq = cell;
    }

}
