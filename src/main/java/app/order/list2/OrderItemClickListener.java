/*
 * Opens the action link in an order's tax info when its row is clicked, and does nothing when that
 * link is empty.
 */
package app.order.list2;

import android.view.View;

import app.click.SchemeRouter;

import text.StringUtils;

import com.zalmetra.mobileshop.biz.order.protocol.Order;

class OrderItemClickListener implements View.OnClickListener {
    final OrderListAdapter.TaxInfoHolder holder;

    OrderItemClickListener(OrderListAdapter.TaxInfoHolder taxInfoHolder) {
        this.holder = taxInfoHolder;
    }

    @Override
    public void onClick(View view) {
        // The order comes from the clicked view's tag, which must hold a TaxInfoHolder.
        Order order = ((OrderListAdapter.TaxInfoHolder) view.getTag()).order;
        // Requires order.taxInfo to be non-null. Only a non-empty action is passed to
        // SchemeRouter, together with the clicked view's context.
        if (!StringUtils.isEmpty(order.taxInfo.action)) {
            SchemeRouter.openLink(view.getContext(), order.taxInfo.action);
        }
    }
}
