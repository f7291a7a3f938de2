/*
 * Handles the dialog's confirm button. It sends the ticked gift through CartApi.selectGift; when
 * nothing is ticked, it sends the first goodsList entry's house with zero ids instead. It just
 * closes the dialog when there is nothing to send.
 */
package com.zalmetra.mobileshop.dialog;

import android.view.View;

import com.zalmetra.mobileshop.protocol.net.cart.CartHouseActivityGoodsItemInfo;

import java.util.List;

final class ConfirmClickListener implements View.OnClickListener {

    final CartChangeableGiftDialogActivity activity;

    ConfirmClickListener(CartChangeableGiftDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        List<CartHouseActivityGoodsItemInfo> goodsItems = activity.goodsItems;
        // When CommonUtils.a holds for goodsItems, the dialog closes without any request.
        if (anetwork.channel.h.CommonUtils.a(goodsItems)) {
            activity.finish();
        } else if (activity.activityInfo == null) {
            activity.finish();
        } else {
            CartHouseActivityGoodsItemInfo defaultItem = null;
            // defaultItem stays null unless goodsList passes this check, and then it is the first
            // entry.
            if (!anetwork.channel.h.CommonUtils.a(activity.activityInfo.goodsList)) {
                defaultItem = activity.activityInfo.goodsList.get(0);
            }
            CartHouseActivityGoodsItemInfo selectedItem = activity.getSelectedGoods();
            if (selectedItem != null) {
                // Sends the gift id from goodsInfo, which onActivityResult replaces on a swap.
                activity.requester.selectGift(selectedItem.houseId, selectedItem.houseGiftId, selectedItem.activityId, selectedItem.goodsInfo.goodsId, new SelectedGiftCallback(this));
            } else if (defaultItem == null) {
                // No tick and no default house: nothing is sent.
                activity.finish();
            } else {
                // Nothing checked: submit the house with no gift chosen
                activity.requester.selectGift(defaultItem.houseId, "0", "0", "0", new DefaultGiftCallback(this));
            }
        }
    }
}
