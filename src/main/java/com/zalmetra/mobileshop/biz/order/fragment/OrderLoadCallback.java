/*
 * Receives the result of an order-by-id load for OrderInfoFragment. On success, and only while the
 * fragment is still added, it stores the order and binds the header and adapter. It then runs
 * updateButtons, loadRecommendations and loadOrderDetail, which all read the newly set order
 * field. On failure it shows the network error, whose retry button reloads the order.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import com.zalmetra.mobileshop.biz.order.protocol.Order;

import app.net.callback.TaskCallback;
import notice.RequestError;

class OrderLoadCallback implements TaskCallback {

    final OrderInfoFragment fragment;

    OrderLoadCallback(OrderInfoFragment orderInfoFragment) {
        this.fragment = orderInfoFragment;
    }

    @Override
    public void onResult(String str, boolean z, Object obj) {
        Order order = (Order) obj;
        if (fragment.isAdded()) {
            fragment.loadingView.hide();
            fragment.refreshRecyclerView.stopRefreshing();
            // The order must be stored before the helper calls below, since they read
            // fragment.order.
            fragment.order = order;
            fragment.headerView.bindOrder(order);
            fragment.adapter.bindOrder(fragment.headerView, order);
            OrderInfoFragment.updateButtons(fragment);
            OrderInfoFragment.loadRecommendations(fragment);
            OrderInfoFragment.loadOrderDetail(fragment);
        }
    }

    @Override
    public void onMessage(String str, RequestError requestError) {
        // Unlike onResult, this runs without the isAdded check.
        fragment.loadingView.showNetworkError();
    }
}
