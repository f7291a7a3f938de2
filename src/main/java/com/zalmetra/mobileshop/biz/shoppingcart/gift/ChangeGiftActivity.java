/*
 * Lets the user swap the gift of one cart activity for another and hands the choice back to the
 * caller. onCreate takes the current gift from the intent extra, copies its price and, if it is
 * buyable, its selected flag. It then requests the activity's gift list; the reply fills the
 * inherited items list and attaches the adapter. ChooseGiftClickListener updates the inherited
 * gift field, which the confirm button puts into the result intent.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalmetra.component.ui.view.IndexedValue2;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGiftItem;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo;

import app.net.callback.TaskCallback;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

public class ChangeGiftActivity extends AbsGiftActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final CartHouseActivityGoodsItemInfo info = getIntent().getParcelableExtra("general_extra_data");
        final CartGiftItem giftItem = info.goodsInfo;
        giftItem.finalPrice = info.price;
        if (giftItem.buyable) {
            giftItem.selected = info.selected;
        }
        helper.getActivityGiftGoods(info.activityId, new TaskCallback() {
            @Override
            public void onResult(String method, boolean isSuccess, Object data) {
                List<CartGiftItem> results = (List<CartGiftItem>) data;
                items = new ArrayList<>();
                // An unbuyable current gift adds a header row with index 0 and the gift itself
                // with index 1 before the candidates.
                if (!giftItem.buyable) {
                    items.add(new IndexedValue2("不好意思，当前赠品已被抢光", 0));
                    items.add(new IndexedValue2(giftItem, 1));
                }
                items.add(new IndexedValue2("可更换相同价值其他赠品", 0));
                for (CartGiftItem item : results) {
                    // Only the buyable current gift keeps its state, and becomes gift when
                    // selected; e.g. a selected current goodsId 7 checks the candidate with
                    // goodsId 7 and points gift at that list object.
                    if (giftItem.buyable && item.goodsId.equals(giftItem.goodsId)) {
                        item.selected = giftItem.selected;
                        if (item.selected) {
                            gift = item;
                        }
                    } else {
                        item.selected = false;
                    }
                    items.add(new IndexedValue2(item, 2));
                }
                recyclerView.setAdapter(adapter);
            }


            @Override
            public void onMessage(String method, RequestError error) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // With no gift chosen the intent carries no new_gift extra, but the same result
                // code is set.
                if (gift != null) {
                    intent.putExtra("new_gift", gift);
                }
                setResult(65281, intent);
                finish();
            }
        });
    }

    @Override
    protected String getActivityTitle() {
        return "更换赠品";
    }
}
