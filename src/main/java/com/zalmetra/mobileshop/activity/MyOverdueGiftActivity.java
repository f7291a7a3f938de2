/*
 * Lists gifts that expired without being claimed, reusing the list view, adapter, items and
 * request helper inherited from BaseGiftActivity. onCreate hides overdueEntryView and requests the
 * overdue gifts once. On success it builds a title row followed by one row per gift. A request
 * error, or a list for which CommonUtils.a returns true, shows the empty view instead.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.view.View;

import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.ListItem;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.cart.CartHouseActivityGoodsItemInfo;

import java.util.ArrayList;
import java.util.List;

public class MyOverdueGiftActivity extends BaseGiftActivity {
    private View contentView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentView = findViewById(R.id.content_view);
        this.emptyView = findViewById(R.id.empty_view);
        // The inherited overdueEntryView is not used on this screen.
        this.overdueEntryView.setVisibility(View.GONE);
        giftRequest.getOverdueGifts(new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object data) {
                onGiftsLoaded((List) data);
            }

            @Override
            public void onError(String tag, NetError error) {
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            private void onGiftsLoaded(List<CartHouseActivityGoodsItemInfo> gifts) {
                // When CommonUtils.a returns true for the list, the screen looks the same as after
                // a request error.
                if (anetwork.channel.h.CommonUtils.a(gifts)) {
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Builds a fresh list each time; for example, three gifts give four items: the
                    // title row, then three gift rows.
                    items = new ArrayList();
                    // view type 0 is the title row, 1 a gift row
                    items.add(new ListItem("最近30天内过期未领取的赠品", 0));
                    for (CartHouseActivityGoodsItemInfo gift : gifts) {
                        items.add(new ListItem(gift.goodsInfo, 1));
                    }
                    // The adapter is attached only after items is filled, so on the empty and
                    // error paths it is never bound.
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * This override and getLayoutId supply the title and layout that BaseGiftActivity asks for.
     */
    @Override
    protected final String getTitleText() {
        return "我的失效赠品";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.my_overdue_gift_activity;
    }
}
