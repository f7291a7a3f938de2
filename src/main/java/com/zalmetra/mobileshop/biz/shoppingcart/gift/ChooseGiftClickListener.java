/*
 * Single-choice selection for candidate rows. Tapping an unselected gift selects it and clears the
 * previous gift's flag when its goodsId differs. The tapped gift is stored as the activity's gift
 * and the list is redrawn.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import android.view.View;

import com.zalmetra.component.ui.view.IndexedValue2;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGiftItem;

class ChooseGiftClickListener implements View.OnClickListener {
    final IndexedValue2 item;
    final AbsGiftActivity.CandidateVH holder;

    ChooseGiftClickListener(AbsGiftActivity.CandidateVH holder, IndexedValue2 item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A tap on the row already selected returns early, so the choice can be switched here but
        // not cleared.
        if (((CartGiftItem) item.value).selected) {
            return;
        }

        if (holder.activity.gift != null && !holder.activity.gift.goodsId.equals(((CartGiftItem) item.value).goodsId)) {
            holder.activity.gift.selected = false;
        }
        ((CartGiftItem) item.value).selected = !((CartGiftItem) item.value).selected;
        CartGiftItem giftItem = (CartGiftItem) item.value;
        if (giftItem.selected) {
            holder.activity.gift = giftItem;
        } else {
            if (holder.activity.gift != null
                    && holder.activity.gift.goodsId.equals(giftItem.goodsId)) {
                holder.activity.gift = null;
            }
        }
        holder.activity.adapter.notifyDataSetChanged();
    }
}
