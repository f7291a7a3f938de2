/*
 * Forwards a tapped suggestion to the search view's SearchClickListener with a null track and then
 * records non-empty text in history; without a listener the tap does nothing.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    final OrderSearchView searchView;

    SuggestItemClickListener(OrderSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (this.searchView.searchClickListener != null) {
            // pos indexes the suggest adapter's current items, which are the list that
            // suggestCallback last set.
            String text = this.searchView.suggestAdapter.getItemText(pos);
            this.searchView.searchClickListener.onSearch(text, null);
            if (!TextUtils.isEmpty(text)) {
                this.searchView.saveSearchKeyword(text);
            }
        }
    }
}
