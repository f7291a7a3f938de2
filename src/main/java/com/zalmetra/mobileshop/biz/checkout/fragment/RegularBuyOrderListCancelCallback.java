/*
 * Request callback for cancelling a regular-buy order. On success it shows a toast on the
 * fragment's activity and reloads the order list.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import app.net.callback.RequestCallback2;
import app.security.ToastUtils2;

class RegularBuyOrderListCancelCallback extends RequestCallback2 {
    final RegularBuyOrderListFragment fragment;

    RegularBuyOrderListCancelCallback(RegularBuyOrderListFragment fragment, Object context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String msg, boolean cancelled, Object data) {
        // data is cast to Boolean, so a payload of any other type throws ClassCastException before
        // the toast or the reload.
        Boolean result = (Boolean) data;
        ToastUtils2.showToast(this.fragment.getActivity(), "取消成功");
        this.fragment.loadOrders(false);
    }
}
