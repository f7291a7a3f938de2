/*
 * Handles a tap on the history clear control by emptying the search view's saved history and
 * hiding its panel through OrderSearchView.clearHistory.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {
    final OrderSearchView searchView;

    SearchClearClickListener(OrderSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View view) {
        OrderSearchView.clearHistory(this.searchView);
    }
}
