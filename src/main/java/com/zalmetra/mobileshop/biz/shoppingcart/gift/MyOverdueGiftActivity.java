/*
 * Lists the user's expired, unclaimed gifts, reusing the inherited list screen with the confirm
 * button hidden. onCreate looks up the content and empty views, then requests the invalid activity
 * goods. A non-empty reply becomes a header row plus one row per goodsInfo and attaches the
 * adapter. An empty reply or a request error shows the empty view instead.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.gift;

import text.StringUtils;

import android.os.Bundle;
import android.view.View;

import com.zalmetra.component.ui.view.IndexedValue2;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo;

import app.net.callback.TaskCallback;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

public class MyOverdueGiftActivity extends AbsGiftActivity {
    private View contentView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = findViewById(R.id.content_view);
        emptyView = findViewById(R.id.empty_view);
        // This screen only displays rows and returns no choice.
        confirmButton.setVisibility(View.GONE);

        helper.getInvalidActivityGoods(new TaskCallback() {
            @Override
            public void onResult(String method, boolean isSuccess, Object data) {
                List<CartHouseActivityGoodsItemInfo> results = (List<CartHouseActivityGoodsItemInfo>) data;
                // When CommonUtils.isEmpty is true for the results, the empty view replaces the content and no
                // adapter is set.
                if (StringUtils.isEmpty(results)) {
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    items = new ArrayList<>();
                    // Header row with index 0, then each result's goodsInfo with index 1, e.g. two
                    // results give three rows.
                    items.add(new IndexedValue2("最近30天内过期未领取的赠品", 0));
                    for (CartHouseActivityGoodsItemInfo info : results) {
                        items.add(new IndexedValue2(info.goodsInfo, 1));
                    }
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onMessage(String method, RequestError error) {
                // A failed request shows the same empty state as an empty list.
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected String getActivityTitle() {
        return "我的失效赠品";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_overdue_gift_activity;
    }
}
