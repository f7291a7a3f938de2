/*
 * Receives the voucher list after a first load or refresh and passes it, with the coupon page
 * captured at construction, to BonusFragment.updateLoadedData.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus;

import app.net.callback.TaskCallback;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import notice.RequestError;

import java.util.List;

class ListLoadCallback implements TaskCallback<List<Bonus>> {
    final BonusFragment outer;
    final List list;

    ListLoadCallback(BonusFragment outer, List list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void onResult(String key, boolean isSuccess, List<Bonus> cacheCouponList) {
        // Recorded so a later load-more can leave these vouchers out of its coupon offset.
        outer.loadedCount = cacheCouponList.size();
        BonusFragment.updateLoadedData(outer, list, cacheCouponList);
    }

    @Override
    public void onMessage(String key, RequestError error) {
        outer.loadingView.showNetworkError();
    }
}
