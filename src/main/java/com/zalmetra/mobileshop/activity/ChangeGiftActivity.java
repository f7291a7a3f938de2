/*
 * Lets the user swap the gift attached to a cart item for another gift, using the list, adapter
 * and confirm button inherited from BaseGiftActivity. It reads the cart item from the Intent,
 * loads the changeable gifts for its goods, and fills items with header and gift rows. When
 * confirm is tapped, it returns the chosen gift in the result.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.TypedItem;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.cart.CartGiftItem;
import com.zalmetra.mobileshop.protocol.net.cart.CartHouseActivityGoodsItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangeGiftActivity extends BaseGiftActivity {
    protected void onCreate(Bundle pBundle) {
        super.onCreate(pBundle);
        CartHouseActivityGoodsItemInfo goodsItemInfo = getIntent().getParcelableExtra("general_extra_data");
        final CartGiftItem giftItem = goodsItemInfo.giftItem;
        giftItem.activityId = goodsItemInfo.activityId;
        // An unavailable gift is never marked selected, whatever the cart item says.
        if (giftItem.available) giftItem.selected = goodsItemInfo.giftSelected;
        giftRepository.loadChangeableGifts(goodsItemInfo.goodsId, new ResponseCallback<List<CartGiftItem>>() {
            public final void onSuccess(String pTag, List<CartGiftItem> pData) {
                items = new ArrayList<>();

                // When the current gift is no longer available, a header and that gift's row come
                // first so it is still shown.
                if (!giftItem.available) {
                    items.add(new TypedItem("不好意思，当前赠品已被抢光", GiftItemType.HEADER));
                    items.add(new TypedItem(giftItem, GiftItemType.CURRENT_GIFT));
                }
                items.add(new TypedItem("可更换相同价值其他赠品", GiftItemType.HEADER));
                for (CartGiftItem item : pData) {
                    // Only the entry matching an available current gift keeps its selection and
                    // may become selectedGift. Every other entry starts unselected.
                    if (giftItem.available && item.id.equals(giftItem.id)) {
                        item.selected = giftItem.selected;
                        if (item.selected) selectedGift = item;
                    } else {
                        item.selected = false;
                    }
                    items.add(new TypedItem(item, GiftItemType.GIFT));
                }
                listView.setAdapter(adapter);
            }

            public final void onError(String pTag, NetError pNetError) {
                Toast.makeText(ChangeGiftActivity.this, "赠品加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // With no gift selected, the result carries no extra but uses the same result
                // code.
                if (selectedGift != null) i.putExtra("new_gift", selectedGift);
                setResult(0xff01, i);
                finish();
            }
        });
    }

    @Override
    protected final String getPageTitle() {
        return "更换赠品";
    }
}
