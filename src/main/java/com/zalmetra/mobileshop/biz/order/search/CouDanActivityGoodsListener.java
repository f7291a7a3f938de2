package com.zalmetra.mobileshop.biz.order.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The text watcher of the order search input (the name under which OrderSearchResultActivity
 * creates it): each change is handed to the suggestion view as the keywords to suggest for.
 */
class CouDanActivityGoodsListener implements TextWatcher {
    final OrderSearchResultActivity activity;

    CouDanActivityGoodsListener(OrderSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.suggestView.setSearchKeywords(editable.toString());
    }
}
