/*
 * Shows the clear button only while the search field holds text.
 */
package com.zalmetra.mobileshop.biz.brand.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    private final BrandSearchResultActivity activity;

    SearchTextWatcher(BrandSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout around it does not
        // shift as text comes and goes.
        this.activity.searchClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
