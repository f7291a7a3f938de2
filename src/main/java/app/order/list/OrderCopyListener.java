/*
 * Opens an order's tax-info link through SchemeRouter when the row is clicked and the link is
 * non-empty.
 */
package app.order.list;

import android.view.View;

import text.StringUtils;

import app.click.SchemeRouter;

import com.zalmetra.mobileshop.biz.order.protocol.Order;

class OrderCopyListener implements View.OnClickListener {
    final OrderListAdapter.TaxViewHolder holder;

    OrderCopyListener(OrderListAdapter.TaxViewHolder taxViewHolder) {
        this.holder = taxViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The order is read from the clicked view's tag, not from the held holder, which only
        // supplies the adapter's context for navigation.
        Order order = ((OrderListAdapter.TaxViewHolder) view.getTag()).order;
        if (!StringUtils.isEmpty(order.taxInfo.link)) {
            SchemeRouter.openLink(this.holder.adapter.context, order.taxInfo.link);
        }
    }
}
