/*
 * Relays sort changes from the price-sort control to GoodsListActivity. It stores the new sort in
 * the activity's shared filter, scrolls to the top and reloads page 1, so the results restart in
 * the new order.
 */
package com.zalmetra.mobileshop.biz.search.goodslist;

import com.zalmetra.mobileshop.biz.goods.widget.PriceSortView;

class PriceSortListener implements PriceSortView.SortChangeListener {
    final GoodsListActivity activity;

    PriceSortListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSortChanged(String sort) {
        this.activity.filter.sort = sort;
        if (this.activity.refreshRecyclerView != null) {
            this.activity.refreshRecyclerView.getRecyclerView().scrollToPosition(0);
        }
        this.activity.loadData(false, false);
    }
}
