package com.zalmetra.mobileshop.biz.community;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search box of the community search result screen: each change asks the suggestion list for
 * words matching the current text.
 */
class SearchTextWatcher implements TextWatcher {
    private final CommunitySearchResultActivity activity;

    SearchTextWatcher(CommunitySearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.suggestView.setSearchKeywords(s.toString());
    }
}
