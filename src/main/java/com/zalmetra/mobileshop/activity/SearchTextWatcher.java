/*
 * Forwards the full input text to the suggestion panel after each edit, including setText calls
 * made in search and on clear, so the suggestions follow the keyword.
 */
package com.zalmetra.mobileshop.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    private SearchResultActivity activity;

    SearchTextWatcher(SearchResultActivity context) {
        activity = context;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.suggestView.setSearchKeywords(s.toString());
    }
}
